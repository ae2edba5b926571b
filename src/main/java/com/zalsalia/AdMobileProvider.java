/*
 * Adds no behaviour of its own; all file sharing comes from the androidx FileProvider it extends.
 */
package com.zalsalia;

import androidx.core.content.FileProvider;

public class AdMobileProvider extends FileProvider {
}
