package com.telsaria.jtrw.impl;

/**
 * The host's privacy settings for the task SDK, handed in through the entrance and kept in
 * DeviceUtils for the whole process.
 */
public class MzqPrivacyConfig {
}
