/*
 * Room entity for the scps table, one row per item with id, url, names, file path, category and
 * two int flags, fav and eye. save and images are marked @Ignore, so they exist only in memory and
 * are not kept in the table. The flags hold 0 or 1 and are flipped by the toggle methods. getFile
 * turns the stored path into a display file name.
 */
package com.e.cspfond.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.ArrayList;

@Entity(tableName = "scps")
@TypeConverters({ConvertorScp.class})
public class ScpItem {
    // In-memory flag, 0 or 1; an item read back from the database starts at 0.
    @Ignore
    private int save;

    @Ignore
    private ArrayList<String> images;

    // Returns a new empty list when none was set, so callers never get null, but items added to
    // that list are not kept.
    public ArrayList<String> getImages() {
        if (images == null)
            return new ArrayList<>();
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "id")
    private Integer id;

    @NonNull
    @ColumnInfo(name = "url")
    private String url;

    @ColumnInfo(name = "abbr")
    private String abbr;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "file")
    private String file;

    @ColumnInfo(name = "fav")
    private int fav;

    @ColumnInfo(name = "eye")
    private int eye;

    @ColumnInfo(name = "cat")
    private String cat;

    // fav and eye always start at 0 here; save keeps its default of 0.
    public ScpItem(Integer id, @NonNull String url, String abbr, String name, String file, String cat) {
        this.id = id;
        this.url = url;
        this.abbr = abbr;
        this.name = name;
        this.file = file;
        this.fav = 0;
        this.eye = 0;
        this.cat = cat;
    }

    public String getCat() {
        return cat;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getSave() {
        return save;
    }

    public void setSave(int save) {
        this.save = save;
    }

    public String getUrl() {
        return url;
    }

    public String getAbbr() {
        return abbr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        // Keeps the text after the last slash, then replaces every "en" with "En". For example,
        // "a/b/scp-en.txt" gives "scp-En.txt". file must be non-null here.
        return getFileName(file).replace("en", "En");
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getEye() {
        return eye;
    }

    public void setEye(int eye) {
        this.eye = eye;
    }

    private String getFileName(String path){
        // With no slash, lastIndexOf returns -1, so the whole path is returned.
        return path.substring(path.lastIndexOf("/")+1);
    }

    public void toggleFav(){
        // 0 becomes 1 and any other value becomes 0.
        this.fav =this.fav == 0? 1 : 0;
    }

    public void toggleSave(){
        this.save =this.save == 0? 1 : 0;
    }
    public void saveOn(){
        this.save =1;
    }
}
