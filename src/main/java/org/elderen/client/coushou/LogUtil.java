/*
 * Builds log tags, e.g. NotificationReceiver gives "Elderen_NotificationReceiver".
 */
package org.elderen.client.coushou;

public class LogUtil {

  public static String makeLogTag(Class cls) {
    return "Elderen_" + cls.getSimpleName();
  }

}
