/*
 * Extends FileProvider without overriding anything, so behavior is purely inherited.
 */
package com.obrevel.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
