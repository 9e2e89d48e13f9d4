/*
 * Serializable holder of one map per file type. Each map links a Long key to a list of files, in
 * the same shape that PageChangeListener.getDuplicates returns. The class declares no constructor
 * or initializers, so every map stays null until its setter is called. Readers get whatever map
 * the last setter stored. The class does no grouping, filtering or copying itself. It only carries
 * the maps, for example through DuplicateFilesResultsManager or through serialization.
 */
package com.taltanix.allfileremanager.models;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a bucket changes it and prevents older serialized copies from being read back.
 */
public class DuplicateResults implements Serializable {


    /**
     * Image format buckets; each one is null until its setter runs.
     */
    public HashMap<Long, ArrayList<File>> jpg;
    public HashMap<Long, ArrayList<File>> jpeg;
    public HashMap<Long, ArrayList<File>> bmp;
    public HashMap<Long, ArrayList<File>> gif;
    public HashMap<Long, ArrayList<File>> png;

    /**
     * Audio format buckets, with the same null-until-set rule.
     */
    public HashMap<Long, ArrayList<File>> mp3;
    public HashMap<Long, ArrayList<File>> wav;
    public HashMap<Long, ArrayList<File>> amr;
    public HashMap<Long, ArrayList<File>> ogg;
    public HashMap<Long, ArrayList<File>> m4a;
    public HashMap<Long, ArrayList<File>> aac;
    public HashMap<Long, ArrayList<File>> flac;


    /**
     * Video container buckets.
     */
    public HashMap<Long, ArrayList<File>> mp4;
    public HashMap<Long, ArrayList<File>> mkv;
    /**
     * Named with a leading underscore because a Java identifier cannot start with a digit; its
     * accessors are get_3gp and set_3gp.
     */
    public HashMap<Long, ArrayList<File>> _3gp;
    public HashMap<Long, ArrayList<File>> webm;


    /**
     * Declared apart from the other groups; zip, css and js have the same map type and behave like
     * every other bucket.
     */
    public HashMap<Long, ArrayList<File>> zip;
    public HashMap<Long, ArrayList<File>> css;

    public HashMap<Long, ArrayList<File>> js;

    /**
     * Document and data format buckets.
     */
    public HashMap<Long, ArrayList<File>> doc;
    public HashMap<Long, ArrayList<File>> docx;
    public HashMap<Long, ArrayList<File>> pdf;
    public HashMap<Long, ArrayList<File>> txt;
    public HashMap<Long, ArrayList<File>> xlsx;
    public HashMap<Long, ArrayList<File>> xml;
    public HashMap<Long, ArrayList<File>> dat;

    /**
     * Contact card, Android package and HTML buckets.
     */
    public HashMap<Long, ArrayList<File>> vcf;
    public HashMap<Long, ArrayList<File>> apk;
    public HashMap<Long, ArrayList<File>> html;

    /**
     * Named buckets with the same map shape as the extension buckets. Nothing in this class treats
     * them differently.
     */
    public HashMap<Long, ArrayList<File>> cache;
    public HashMap<Long, ArrayList<File>> nomedia;
    public HashMap<Long, ArrayList<File>> emptyshow;


    /**
     * Each getter returns the stored map itself rather than a copy, so any change a caller makes
     * to the map or its lists is visible to every other holder of this object.
     */
    public HashMap<Long, ArrayList<File>> getJpg() {
        return jpg;
    }

    public HashMap<Long, ArrayList<File>> getJpeg() {
        return jpeg;
    }

    public HashMap<Long, ArrayList<File>> getBmp() {
        return bmp;
    }

    public HashMap<Long, ArrayList<File>> getGif() {
        return gif;
    }

    public HashMap<Long, ArrayList<File>> getPng() {
        return png;
    }

    public HashMap<Long, ArrayList<File>> getMp3() {
        return mp3;
    }

    public HashMap<Long, ArrayList<File>> getWav() {
        return wav;
    }

    public HashMap<Long, ArrayList<File>> getAmr() {
        return amr;
    }

    public HashMap<Long, ArrayList<File>> getOgg() {
        return ogg;
    }

    public HashMap<Long, ArrayList<File>> getM4a() {
        return m4a;
    }

    public HashMap<Long, ArrayList<File>> getAac() {
        return aac;
    }

    public HashMap<Long, ArrayList<File>> getFlac() {
        return flac;
    }

    public HashMap<Long, ArrayList<File>> getMp4() {
        return mp4;
    }

    public HashMap<Long, ArrayList<File>> getMkv() {
        return mkv;
    }

    public HashMap<Long, ArrayList<File>> get_3gp() {
        return _3gp;
    }

    public HashMap<Long, ArrayList<File>> getWebm() {
        return webm;
    }

    public HashMap<Long, ArrayList<File>> getZip() {
        return zip;
    }

    public HashMap<Long, ArrayList<File>> getDoc() {
        return doc;
    }

    public HashMap<Long, ArrayList<File>> getDocx() {
        return docx;
    }

    public HashMap<Long, ArrayList<File>> getPdf() {
        return pdf;
    }

    public HashMap<Long, ArrayList<File>> getTxt() {
        return txt;
    }

    public HashMap<Long, ArrayList<File>> getXlsx() {
        return xlsx;
    }

    public HashMap<Long, ArrayList<File>> getXml() {
        return xml;
    }

    public HashMap<Long, ArrayList<File>> getDat() {
        return dat;
    }

    public HashMap<Long, ArrayList<File>> getVcf() {
        return vcf;
    }

    public HashMap<Long, ArrayList<File>> getApk() {
        return apk;
    }

    public HashMap<Long, ArrayList<File>> getHtml() {
        return html;
    }

    public HashMap<Long, ArrayList<File>> getCache() {
        return cache;
    }

    public HashMap<Long, ArrayList<File>> getNomedia() {
        return nomedia;
    }

    public HashMap<Long, ArrayList<File>> getEmptyshow() {
        return emptyshow;
    }

    /**
     * Each setter stores the reference it is given; passing null clears that bucket back to its
     * initial state.
     */
    public void setJpg(HashMap<Long, ArrayList<File>> jpg) {
        this.jpg = jpg;
    }

    public void setJpeg(HashMap<Long, ArrayList<File>> jpeg) {
        this.jpeg = jpeg;
    }

    public void setBmp(HashMap<Long, ArrayList<File>> bmp) {
        this.bmp = bmp;
    }

    public void setGif(HashMap<Long, ArrayList<File>> gif) {
        this.gif = gif;
    }

    public void setPng(HashMap<Long, ArrayList<File>> png) {
        this.png = png;
    }

    public void setMp3(HashMap<Long, ArrayList<File>> mp3) {
        this.mp3 = mp3;
    }

    public void setWav(HashMap<Long, ArrayList<File>> wav) {
        this.wav = wav;
    }

    public void setAmr(HashMap<Long, ArrayList<File>> amr) {
        this.amr = amr;
    }

    public void setOgg(HashMap<Long, ArrayList<File>> ogg) {
        this.ogg = ogg;
    }

    public void setM4a(HashMap<Long, ArrayList<File>> m4a) {
        this.m4a = m4a;
    }

    public void setAac(HashMap<Long, ArrayList<File>> aac) {
        this.aac = aac;
    }

    public void setFlac(HashMap<Long, ArrayList<File>> flac) {
        this.flac = flac;
    }

    public void setMp4(HashMap<Long, ArrayList<File>> mp4) {
        this.mp4 = mp4;
    }

    public void setMkv(HashMap<Long, ArrayList<File>> mkv) {
        this.mkv = mkv;
    }

    public void set_3gp(HashMap<Long, ArrayList<File>> _3gp) {
        this._3gp = _3gp;
    }

    public void setWebm(HashMap<Long, ArrayList<File>> webm) {
        this.webm = webm;
    }

    public void setZip(HashMap<Long, ArrayList<File>> zip) {
        this.zip = zip;
    }

    public void setDoc(HashMap<Long, ArrayList<File>> doc) {
        this.doc = doc;
    }

    public void setDocx(HashMap<Long, ArrayList<File>> docx) {
        this.docx = docx;
    }

    public void setPdf(HashMap<Long, ArrayList<File>> pdf) {
        this.pdf = pdf;
    }

    public void setTxt(HashMap<Long, ArrayList<File>> txt) {
        this.txt = txt;
    }

    public void setXlsx(HashMap<Long, ArrayList<File>> xlsx) {
        this.xlsx = xlsx;
    }

    public void setXml(HashMap<Long, ArrayList<File>> xml) {
        this.xml = xml;
    }

    public void setDat(HashMap<Long, ArrayList<File>> dat) {
        this.dat = dat;
    }

    public void setVcf(HashMap<Long, ArrayList<File>> vcf) {
        this.vcf = vcf;
    }

    public void setApk(HashMap<Long, ArrayList<File>> apk) {
        this.apk = apk;
    }

    public void setHtml(HashMap<Long, ArrayList<File>> html) {
        this.html = html;
    }

    public void setCache(HashMap<Long, ArrayList<File>> cache) {
        this.cache = cache;
    }

    public void setNomedia(HashMap<Long, ArrayList<File>> nomedia) {
        this.nomedia = nomedia;
    }

    public void setEmptyshow(HashMap<Long, ArrayList<File>> emptyshow) {
        this.emptyshow = emptyshow;
    }

    /**
     * The css and js accessors come after the others but follow the same rules: the getter returns
     * the live map and the setter stores the reference.
     */
    public HashMap<Long, ArrayList<File>> getCss() {
        return css;
    }

    public void setCss(HashMap<Long, ArrayList<File>> css) {
        this.css = css;
    }

    public HashMap<Long, ArrayList<File>> getJs() {
        return js;
    }

    public void setJs(HashMap<Long, ArrayList<File>> js) {
        this.js = js;
    }
}
