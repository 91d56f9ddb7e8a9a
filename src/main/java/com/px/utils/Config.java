/*
 * Reads config.json as text and maps it with Gson onto a DataLocations object.
 */
package com.px.utils;

import com.google.gson.Gson;

public class Config {
    
    public DataLocations readConfigFile(){
        String txt=new FileRW("config.json").getFileText();
        return new Gson().fromJson(txt,DataLocations.class);
    }
    
    

}
