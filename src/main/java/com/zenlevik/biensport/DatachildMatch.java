/*
 * Holds one match row: the league id, the match id, the idChanil used to open its channel's
 * servers, both club names and logos, and the time text.
 */
package com.zenlevik.biensport;

public class DatachildMatch {
    int idLiga,id,idChanil;
            String club1,club2,logo1,logo2,time;

public DatachildMatch(int idLiga, int id, int idChanil,
            String club1,String club2, String logo1,String logo2,String time){
        this.idLiga=idLiga;
        this.id=id;
        this.idChanil=idChanil;
        this.club1=club1;
        this.club2=club2;
        this.logo1=logo1;
        this.logo2=logo2;
        this.time=time;
                }
}
