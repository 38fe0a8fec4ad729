/*
 * Holds four strings, id, name_latin, subtype and count, which the constructor sets and setters
 * can change. count is text rather than a number, so callers must parse it before using it in
 * arithmetic, and a null count is stored and returned unchanged.
 */
package com.evvizo.delivery.Model;

public class StatusModel {

    String id,name_latin,subtype,count;

    public StatusModel(String id, String name_latin, String subtype, String count) {
        this.id = id;
        this.name_latin = name_latin;
        this.subtype = subtype;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName_latin() {
        return name_latin;
    }

    public void setName_latin(String name_latin) {
        this.name_latin = name_latin;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
