package com.zenvator.doctor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Robolectric's runner, with a newly started process for every test: Robolectric keeps one class loader for the
 * tests of a class, so the app's static singletons (its settings database among them) would carry one test's
 * state into the next. They are emptied before the app is created, as in a process Android starts anew.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static final String[] SINGLETONS = {
        "com.zenvator.doctor.db.DatabaseHelper", "com.zenvator.doctor.db.impl.NewDBHelper",
        "com.zenvator.doctor.db.impl.PushMessageDaoImpl", "com.zenvator.doctor.db.impl.LeaveMessageStairDaoImpl",
        "com.zenvator.doctor.db.impl.LeaveMessageSecondDaoImpl",
        "com.zenvator.doctor.model.LoginBean", "com.zenvator.doctor.utils.MediaFileManager",
        "com.zenvator.doctor.utils.ImageCompressor", "com.zenvator.doctor.ui.login.LoginActivity",
        "com.zenvator.utils.MessageNotifier", "com.zenvator.nim.SessionManager", "config.ActionNames",
        "dao.MessageManager", "com.altara.phone.ui.PhoneApplication", "com.altara.phone.service.SipService",
        "com.altara.phone.ui.incall.InCallFloat", "com.altara.phone.ui.messages.MediaPlayerUtils",
        "com.altara.phone.ui.messages.component.SmileyParser",
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        for (String name : SINGLETONS) {
            Class<?> cls = sandbox.getRobolectricClassLoader().loadClass(name);
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
