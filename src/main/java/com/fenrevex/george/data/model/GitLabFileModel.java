/*
 * Serializable record of three strings (alt, url and markdown) with no logic.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class GitLabFileModel implements Serializable {
    public String alt;
    public String url;
    public String markdown;
}
