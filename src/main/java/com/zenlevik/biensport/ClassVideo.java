/*
 * Holds one video entry's name, image, date, URL, type and description strings, all set by the
 * constructor.
 */
package com.zenlevik.biensport;

public class ClassVideo {


      String name, img, date, url,type,desc;

public ClassVideo(String name, String img, String date, String url, String type,String desc) {
        this.name = name;
        this.img = img;
        this.date = date;
        this.url = url;
            this.type = type;
        this.desc = desc;
            }
}
