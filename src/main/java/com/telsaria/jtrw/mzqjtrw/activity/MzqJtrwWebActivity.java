package com.telsaria.jtrw.mzqjtrw.activity;

import android.app.Activity;

public class MzqJtrwWebActivity extends Activity {
}
