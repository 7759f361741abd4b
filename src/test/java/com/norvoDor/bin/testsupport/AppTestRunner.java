/*
 * A Robolectric runner whose static block calls StubServer.ensureStarted once per JVM, before any
 * test class is run. Its class-loader config keeps the standin package and JniTools out of
 * Robolectric's per-test loader, so every test shares one copy of each, and it adds the WeChat SDK
 * package to what is instrumented. After each test it calls StubServer.awaitQuiet before
 * Robolectric's own cleanup runs.
 */
package com.norvoDor.bin.testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;

import standin.StubServer;

/**
 * The runner of every test and of the start run. It is loaded by the application class loader, so
 * its static initialiser starts the stand-in server once per JVM.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        StubServer.ensureStarted();
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** Answers a test leaves on their way reach the main looper before its state is reset, not in the next test. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // The wait must come before super.afterTest, because the reset it precedes happens
            // inside that call.
            StubServer.awaitQuiet(200);
        } catch (InterruptedException e) {
            // An interrupt only ends the wait early: the flag is restored and the cleanup below
            // still runs.
            Thread.currentThread().interrupt();
        }
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's default config for this method and only adds rules to it.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                // a native library binds to one class loader only
                .doNotAcquireClass("com.norvoDor.bin.Perfmon.JniTools")
                // the stand-in server is shared JVM-wide
                .doNotAcquirePackage("standin")
                // the WeChat SDK's classes (version 51) lack stack map frames: instrumenting rewrites them with frames
                .addInstrumentedPackage("com.tencent.mm.opensdk")
                .build();
    }
}
