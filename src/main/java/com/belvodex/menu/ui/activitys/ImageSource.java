/*
 * Marks whether an image comes from a photo or the camera.
 */
package com.belvodex.menu.ui.activitys;

enum ImageSource {
            /**
             * photo.
             */
            PHOTO,
            
            /**
             * camera.
             */
            CAMERA;
        }
