package com.melroto.coushou.util;

import android.os.AsyncTask;

/**
 * 预读异步任务
 */
public abstract class PreReadTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
