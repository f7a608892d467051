/*
 * Plain holder of a group header's id, name and image, filled once by the constructor.
 */
package com.zenlevik.biensport;

public class Dataheadr {
    int id;
            String name,img;

/**
 * Group header of an expandable list: a bouquet on the live tab, a league on the match tab.
 */
public Dataheadr(int id, String name,String img){
        this.id=id;
        this.name=name;
        this.img=img;
                }
}
