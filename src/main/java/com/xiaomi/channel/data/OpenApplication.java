/*
 * Holds the descriptive fields of an openable application and, at construction, derives
 * packageType and schemeType by parsing the package name and scheme URL. The fields are public and
 * mutable, and the derived types are not recomputed if packageName or schemeUrl change later.
 */
package com.xiaomi.channel.data;

import com.xiaomi.channel.openApp.PackageType;
import com.xiaomi.channel.openApp.SchemeType;

public class OpenApplication {
   public String appId;
   public String appName;
   public String iconUrl;
   public String packageName;
   public String schemeUrl;
   public String downloadUrl;
   public PackageType packageType;
   public SchemeType schemeType;
   public String category;
   public String version;
   public String source;

   public OpenApplication(String appId, String appName, String iconUrl, String packageName, String schemeUrl, String downloadUrl) {
      this.appId = appId;
      this.appName = appName;
      this.iconUrl = iconUrl;
      this.packageName = packageName;
      this.schemeUrl = schemeUrl;
      this.downloadUrl = downloadUrl;
      this.packageType = PackageType.parse(packageName);
      this.schemeType = SchemeType.parse(schemeUrl);
   }

   /**
    * Runs the six-argument constructor first so the derived types are set, then adds the optional
    * metadata.
    */
   public OpenApplication(String appId, String appName, String iconUrl, String packageName, String schemeUrl, String downloadUrl, String category, String version, String source) {
      this(appId, appName, iconUrl, packageName, schemeUrl, downloadUrl);
      this.category = category;
      this.version = version;
      this.source = source;
   }
}
