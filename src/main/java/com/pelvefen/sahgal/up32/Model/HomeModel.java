/*
 * Holds one service as six strings set in the constructor, with a getter for each and no setters,
 * so an instance cannot change once built. BookingCartActivity reads getServicename for its header
 * and sends getId as the serviceid field it posts.
 */
package com.pelvefen.sahgal.up32.Model;

/**
 * This is one service of the home list, with every value kept as the server's raw string.
 */
public class HomeModel {
    public String getServicename() {
        return servicename;
    }

    public String getServiceimage() {
        return serviceimage;
    }

    public String getServicedescription() {
        return servicedescription;
    }

    public String getRating() {
        return rating;
    }

    public String getLike() {
        return like;
    }

    public String getId() {
        return id;
    }

    String servicename;
    String serviceimage;
    String servicedescription;
    String rating;
    String like;
    String id;

    /**
     * The arguments come in field order with id last; nothing is checked, so null values pass
     * straight through to the getters.
     */
    public HomeModel(String servicename, String serviceimage, String servicedescription, String rating, String like, String id) {
        this.servicename = servicename;
        this.serviceimage = serviceimage;
        this.servicedescription = servicedescription;
        this.rating = rating;
        this.like = like;
        this.id = id;
    }
}
