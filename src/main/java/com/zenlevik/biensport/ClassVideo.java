package com.zenlevik.biensport;

public class ClassVideo {


      String name, img, date, url,type,desc;

/**
 * The constructor parameter named data is stored in the date field.
 */
public ClassVideo(String name, String img, String data, String url, String type,String desc) {
        this.name = name;
        this.img = img;
        this.date = data;
        this.url = url;
            this.type = type;
        this.desc = desc;
            }
}
