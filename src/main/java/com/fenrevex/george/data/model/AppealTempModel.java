/*
 * Two lists of image strings, one for data images and one for execution images.
 */
package com.fenrevex.george.data.model;

import java.util.ArrayList;

public class AppealTempModel {
    public ArrayList<String> dataImags;
    public ArrayList<String> execImgs;
}
