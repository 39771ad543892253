package app.files;

import androidx.lifecycle.f_2;
import androidx.lifecycle.v_2;

public final class AppLifecycleObserver implements f_2 {
    @Override
    public final void a(v_2 owner) { }

    @Override
    public final void b(v_2 owner) { }

    @Override
    public final void c(v_2 owner) { }

    @Override
    public final void e(v_2 owner) { }

    @Override
    public final void f(v_2 owner) {
        // Authentication is set only while FileUtils.flag is raised. The flag is then reset, so
        // this applies once per raise.
        if(FileUtils.flag) {
            AppPrefs.setAuthenticated(true);
            FileUtils.flag = false;
        }
    }

    @Override
    public final void g(v_2 owner) { AppPrefs.setAuthenticated(false);}
}
