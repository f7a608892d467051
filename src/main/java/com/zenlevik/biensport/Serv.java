/*
 * Plain holder of a server's name, url and type, set once by the constructor.
 */
package com.zenlevik.biensport;

public class Serv {
            String name,url,type;

/**
 * One stream server of a channel; type picks the player that opens url.
 */
public Serv(String name,String url,String type){
        this.name=name;
        this.url=url;
        this.type=type;
                }
}
