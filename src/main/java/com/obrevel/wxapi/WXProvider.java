/*
 * Empty FileProvider subclass; all content-URI behaviour comes from FileProvider.
 */
package com.obrevel.wxapi;

import androidx.core.content.FileProvider;

public class WXProvider extends FileProvider {
}
