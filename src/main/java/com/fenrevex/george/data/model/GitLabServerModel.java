/*
 * Serializable holder for a single web_url string.
 */
package com.fenrevex.george.data.model;

import java.io.Serializable;

public class GitLabServerModel implements Serializable {
    public String web_url;
}
