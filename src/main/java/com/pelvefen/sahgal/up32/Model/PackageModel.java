/*
 * Mutable record for one package offer: name, image, description, note, button label, package and
 * service ids, and rate, all held as strings. The fields are public, so code can read and write
 * them directly as well as through the getters and setters.
 */
package com.pelvefen.sahgal.up32.Model;

public class PackageModel {

    public String packagename;
    public String packageimage;
    public String packagedescription;
    public String packagenote;
    public String packagebuttonname;
    public String Packageid;
    public String Serviceid;
    /**
     * The rate is text, so callers that compute with it must parse it themselves.
     */
    public String Packagerate;


    /**
     * Parameter order matches field order. The capitalised fields are assigned without this
     * because their parameter names differ in case.
     */
    public PackageModel(String packagename, String packageimage, String packagedescription, String packagenote, String packagebuttonname, String packageid, String serviceid, String packagerate) {
        this.packagename = packagename;
        this.packageimage = packageimage;
        this.packagedescription = packagedescription;
        this.packagenote = packagenote;
        this.packagebuttonname = packagebuttonname;
        Packageid = packageid;
        Serviceid = serviceid;
        Packagerate = packagerate;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getPackageimage() {
        return packageimage;
    }

    public void setPackageimage(String packageimage) {
        this.packageimage = packageimage;
    }

    public String getPackagedescription() {
        return packagedescription;
    }

    public void setPackagedescription(String packagedescription) {
        this.packagedescription = packagedescription;
    }

    public String getPackagenote() {
        return packagenote;
    }

    public void setPackagenote(String packagenote) {
        this.packagenote = packagenote;
    }

    public String getPackagebuttonname() {
        return packagebuttonname;
    }

    public void setPackagebuttonname(String packagebuttonname) {
        this.packagebuttonname = packagebuttonname;
    }

    /**
     * Getter and setter names use lower case for the capitalised fields Packageid, Serviceid and
     * Packagerate.
     */
    public String getPackageid() {
        return Packageid;
    }

    public void setPackageid(String packageid) {
        Packageid = packageid;
    }

    public String getServiceid() {
        return Serviceid;
    }

    public void setServiceid(String serviceid) {
        Serviceid = serviceid;
    }

    public String getPackagerate() {
        return Packagerate;
    }

    public void setPackagerate(String packagerate) {
        Packagerate = packagerate;
    }
}
