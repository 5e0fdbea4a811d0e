// Stand-in for the photo picker library's SelectModel (com.weldarex.pictureselector).
package com.weldarex.pictureselector;

public enum SelectModel {
    MULTI
}
