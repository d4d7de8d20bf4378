package com.selvirel.sdk.user.model;

/**
 * A followed author whose videos the following page lists.
 */
public class Author {

    private String id;
    private String name;

    public Author(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
