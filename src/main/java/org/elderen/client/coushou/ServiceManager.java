/*
 * Starts or stops a service named by its class name, using an explicit Intent with the held
 * Context's package.
 */
package org.elderen.client.coushou;

import android.content.Context;
import android.content.Intent;

/**
 * 推送服务管理
 */
public class ServiceManager {

	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	/**
	 * 按类名启动推送服务
	 */
	public void startService(String serviceName) {
		context.startService(new Intent().setClassName(context, serviceName));
	}

	/**
	 * 按类名停止推送服务
	 */
	public void stopService(String serviceName) {
		context.stopService(new Intent().setClassName(context, serviceName));
	}
}
