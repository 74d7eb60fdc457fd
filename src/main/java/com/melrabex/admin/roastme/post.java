/*
 * Holds a post's image, username and description; it has no setters, so only reflection fills the
 * fields.
 */
package com.melrabex.admin.roastme;

/** One child of "Blog". */
public class post {
    private String image, username, description;

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getDescription() {
        return description;
    }
}
