/*
 * Holds an entry's id, idBouquets value, name and image, all set by the constructor.
 */
package com.zenlevik.biensport;

public class Datachild {
    int id,idBouquets;
            String name,img;

public Datachild(int id,int idBouquets, String name,String img){
        this.id=id;
        this.idBouquets=idBouquets;
        this.name=name;
        this.img=img;
                }
}
