/*
 * Holds one catalogue product, and ProductsAdapter reads its package-private fields directly. The
 * price is an int, while mrp and offer are kept as strings.
 */
package com.quaredex.secure;

public class Product {

    int id, price;
    double rating;
    String title, shortdesc, image, mrp, offer, videos;

    public Product(int id, String title, String shortdesc, double rating, int price, String image, String mrp, String offer, String videos) {
        this.id = id;
        this.title = title;
        this.shortdesc = shortdesc;
        this.rating = rating;
        this.price = price;
        this.image = image;
        this.mrp = mrp;
        this.offer = offer;
        this.videos = videos;
    }
}
