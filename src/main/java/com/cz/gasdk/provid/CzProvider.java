/*
 * Empty FileProvider subclass; all file-sharing behavior comes from the androidx FileProvider it
 * extends.
 */
package com.cz.gasdk.provid;

import androidx.core.content.FileProvider;

public class CzProvider extends FileProvider{
}
