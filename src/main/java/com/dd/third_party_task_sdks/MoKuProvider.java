package com.dd.third_party_task_sdks;

import androidx.core.content.FileProvider;

public class MoKuProvider extends FileProvider {
}
