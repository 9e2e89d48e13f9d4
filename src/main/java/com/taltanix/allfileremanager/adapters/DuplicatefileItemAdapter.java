/*
 * Shows the result of a duplicate-file scan as one flat RecyclerView list in which Integer entries
 * are group headers and Duplicate entries are files. An example list is [1, a, b, 2, c], which
 * renders as "Group 1", a, b, "Group 2", c, assuming the group string reads "Group". The category
 * passed in picks a placeholder icon and decides two things: how file rows load their image, and
 * what a tap opens. Checking or unchecking a file writes the new state into its Duplicate and
 * notifies the ItemUncheckedListener. onViewRecycled clears rows so that stale text and listeners
 * do not carry over to the next bind.
 */
package com.taltanix.allfileremanager.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.taltanix.allfileremanager.R;
import com.taltanix.allfileremanager.listeners.ItemUncheckedListener;
import com.taltanix.allfileremanager.models.Duplicate;
import com.taltanix.allfileremanager.utils.Utility;

import java.io.File;
import java.util.ArrayList;

public class DuplicatefileItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Mixed list: Integer values for group numbers and Duplicate objects for files, in display
     * order.
     */
    public ArrayList<Object> arrayList;

    public ItemUncheckedListener itemUncheckedListener;
    public String category;
    public Drawable imageCategory;
    public int colorCategory;


    public DuplicatefileItemAdapter(Context context, String category,
                                    ArrayList<Object> arrayList, ItemUncheckedListener itemUncheckedListener) {
        this.context = context;
        this.category=category;
        this.itemUncheckedListener = itemUncheckedListener;
        this.arrayList=arrayList;


        // An unrecognized category returns early, before the icon and color are set. That leaves
        // imageCategory null and colorCategory 0.
        int drawableId=-1;

        if (category.equals(context.getString(R.string.apk)))
            drawableId=R.drawable.android;
        else if (category.equals(context.getString(R.string.zip)))
            drawableId=R.drawable.zip;
        else if (category.equals(context.getString(R.string.vcf)))
            drawableId=R.drawable.vcf;
        else if (category.equals(context.getString(R.string.audios)))
            drawableId=R.drawable.audioo;
        else if (category.equals(context.getString(R.string.videos)))
            drawableId=R.drawable.videoo;
        else if (category.equals(context.getString(R.string.images)))
            drawableId=R.drawable.imagess;
        else if (category.equals(context.getString(R.string.documents)))
            drawableId=R.drawable.documentss;
        else if (category.equals(context.getString(R.string.others)))
            drawableId=R.drawable.allfilesss;
        else
            return;

        imageCategory= ContextCompat.getDrawable(context,drawableId);
        colorCategory=ContextCompat.getColor(context,R.color.colorStatusBarApk);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a group header and type 1 is a file row; onCreateViewHolder and
        // onBindViewHolder rely on this mapping.
        if ((arrayList.get(position) instanceof Integer))
            return 0;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 0:
                GroupViewHolder groupViewHolder=(GroupViewHolder)holder;

                // The header text is the localized group word, a space, and the Integer value, so
                // the entry 3 gives the group word followed by " 3".
                groupViewHolder.groupNumber.setText(context.getString(R.string.group)+" "+arrayList.get(position).toString());
                groupViewHolder.groupNumber.setTextColor(colorCategory);


                break;
            case 1:
                final Duplicate duplicate = (Duplicate) arrayList.get(position);

                final FileViewHolder fileViewHolder = (FileViewHolder) holder;
                fileViewHolder.fileName.setText(duplicate.getFile().getName());
                fileViewHolder.fileSize.setText(Utility.bytes2String(duplicate.getFile().length()));
                fileViewHolder.filePath.setText(duplicate.getFile().getPath());
                // The checked state is restored before the new listener is attached below, so
                // restoring it does not report a change.
                fileViewHolder.checkBox.setChecked(duplicate.isChecked());

                try {
                    // Images load their own file as the thumbnail, and videos get a frame through
                    // Glide. Every other category shows only the category icon. The placeholder
                    // and error drawables fall back to that same icon.
                    if (category.equals(context.getString(R.string.images))) {
                        Glide.with(context).
                                load(duplicate.getFile().getPath()).apply(new RequestOptions()
                                .placeholder(imageCategory).error(imageCategory)).into(fileViewHolder.image);
                    } else if (category.equals(context.getString(R.string.videos))) {
                        Glide.with(context).
                                load(duplicate.getFile().getPath()).apply(new RequestOptions().placeholder(imageCategory)
                                .error(imageCategory)).listener(new RequestListener<Drawable> (){

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                fileViewHolder.playIcon.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).into(fileViewHolder.image);
                    } else {
                        fileViewHolder.image.setImageDrawable(imageCategory);
                    }
                }catch (Exception e){}

                fileViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The model is updated only when a listener was supplied.
                        if (itemUncheckedListener != null) {
                            duplicate.setChecked(isChecked);
                            itemUncheckedListener.onItemUnchecked();
                        }
                    }
                });


                fileViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try
                        {

                        Intent intent;
                        // Taps open audio, video and images through a chooser. Taps in other
                        // categories do nothing.
                        if (category.equals(context.getString(R.string.audios)))
                        {
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            File file=new File(duplicate.getFile().getPath());
                            // A missing audio file ends the click without any message.
                            if (!file.exists())
                                return;
                            // The FileProvider authority string must match the provider the app
                            // declares, or getUriForFile throws and the toast below is shown.
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.taltanix.allfileremover", file), "audio/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            context.startActivity(Intent.createChooser(intent, "Complete action using"));


                        }
                        else if (category.equals(context.getString(R.string.videos))) {

                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(context, "com.taltanix.allfileremover", duplicate.getFile()), "video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(Intent.createChooser(intent, "Complete action using"));

                        }
                        else if (category.equals(context.getString(R.string.images))) {

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                                Uri uri = Uri.fromFile(duplicate.getFile());

                                intent = new Intent(Intent.ACTION_VIEW);
                                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                String mimeType="";
                                if (myMime.hasExtension(
                                        MimeTypeMap.getFileExtensionFromUrl(uri.toString())))
                                    mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.
                                            getFileExtensionFromUrl(uri.toString()));
                                else
                                    mimeType="*/*";

                                intent.setDataAndType(uri,mimeType);

                                context.startActivity(intent);
                            } else {

                                // On N and above the image is shared as a FileProvider content URI
                                // with read permission granted.
                                intent = new Intent(Intent.ACTION_VIEW);

                                Uri photoURI = FileProvider.getUriForFile(context,
                                        "com.taltanix.allfileremover", duplicate.getFile());
                                context.grantUriPermission(context.getPackageName(), photoURI,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                intent.setType("image/*");
                                intent.setData(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ?
                                        Uri.fromFile(duplicate.getFile()) : photoURI);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Complete action using"));
                            }

                        }

                        } catch (Exception e) {
                            // Reached when no activity can handle the intent or when building the
                            // URI throws.
                            Toast.makeText(context, "No app found to open this file", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType==0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_layout_duplicate_type_1, parent, false);
            return new GroupViewHolder(view);

        }
        else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_layout_duplicate_type_2, parent, false);
            return new FileViewHolder(view);
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Rows are cleared before reuse so old text, images and check state do not show in the
        // next item.
        if (holder instanceof GroupViewHolder)
        {
            GroupViewHolder groupViewHolder=(GroupViewHolder) holder;

            groupViewHolder.groupNumber.setText("");
        }
        else if (holder instanceof FileViewHolder)
        {
            FileViewHolder fileViewHolder=(FileViewHolder) holder;

            fileViewHolder.fileName.setText("");
            fileViewHolder.fileSize.setText("");
            fileViewHolder.filePath.setText("");
            fileViewHolder.image.setImageDrawable(null);
            // The listener is removed before unchecking, so the reset does not write false into
            // the Duplicate it was last bound to.
            fileViewHolder.checkBox.setOnCheckedChangeListener(null);
            fileViewHolder.checkBox.setChecked(false);
        }
        super.onViewRecycled(holder);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView groupNumber;


        /**
         * Holds the header row's text view, found in row_layout_duplicate_type_1.
         */
        public GroupViewHolder(View v) {
            super(v);

            groupNumber = v.findViewById(R.id.groupNumber);

        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView fileName, fileSize, filePath;
        public ImageView playIcon,image;
        public AppCompatCheckBox checkBox;


        /**
         * Holds the views of a file row, found in row_layout_duplicate_type_2.
         */
        public FileViewHolder(View v) {
            super(v);
            fileName = v.findViewById(R.id.name);
            fileSize = v.findViewById(R.id.size);
            filePath = v.findViewById(R.id.path);
            playIcon=v.findViewById(R.id.play);
            image=v.findViewById(R.id.image);
            checkBox = v.findViewById(R.id.checked);
        }
    }

    /**
     * Replaces the list reference and redraws every row, because notifyDataSetChanged carries no
     * finer-grained change information.
     */
    public void updateDataSet(ArrayList<Object> arrayList)
    {
        this.arrayList=arrayList;
        notifyDataSetChanged();
    }

}
