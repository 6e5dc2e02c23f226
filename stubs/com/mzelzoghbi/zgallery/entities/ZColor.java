// Stand-in for the ZGallery library's color choice (com.mzelzoghbi.zgallery, not served by any
// registry): the colors the gallery options take.
package com.mzelzoghbi.zgallery.entities;

public enum ZColor {
    BLACK, WHITE
}
