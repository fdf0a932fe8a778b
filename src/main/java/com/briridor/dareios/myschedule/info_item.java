/*
 * Holds five strings (name, road, website, phone and email), all set once by the constructor; with
 * no setters, an item does not change after it is made.
 */
package com.briridor.dareios.myschedule;

class info_item {
    private String name;
    private String road;
    private String website;
    private String phone;
    private String email;

    public String getName() {
        return name;
    }

    String getRoad() {
        return road;
    }

    String getWebsite() {
        return website;
    }

    String getPhone() {
        return phone;
    }

    String getEmail() {
        return email;
    }

    info_item(String name, String road, String website, String phone, String email) {
        this.name = name;
        this.road = road;
        this.website = website;
        this.phone = phone;
        this.email = email;

    }
}
