/*
 * Subclasses FileProvider with an empty body, so everything is inherited.
 */
package com.obrevel.utils;

import androidx.core.content.FileProvider;

public class GDTProvider extends FileProvider {

}
