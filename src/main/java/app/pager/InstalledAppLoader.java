/*
 * Lists installed packages that lack the system flag and collects each one's label, package name
 * and icon into userApps. Returns "200" on completion, or null if any step throws.
 */
package app.pager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obrevel.application.MyApp;
import com.ff.common.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppLoader {

    public List<AppInfo> userApps;

    public InstalledAppLoader() {}

    public String loadUserApps() {
        String result = null;
        // A new list is made on each call; if an exception interrupts the loop, it holds only the
        // apps added before it.
        this.userApps = new ArrayList<>();
        try {
            PackageManager pm = MyApp.getInstance().getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pi = packages.get(i);
                // Packages with FLAG_SYSTEM set are skipped, so only user-installed apps remain.
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                AppInfo info = new AppInfo();
                info.appName = pi.applicationInfo.loadLabel(MyApp.getInstance().getPackageManager()).toString();                                       //获得应用程序的Label
                info.packageName = pi.packageName;                      //获得应用程序的包名
                info.icon = pi.applicationInfo.loadIcon(MyApp.getInstance().getPackageManager());                                                    //获得应用程序图标
                this.userApps.add(info);
            }
            result = "200";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
