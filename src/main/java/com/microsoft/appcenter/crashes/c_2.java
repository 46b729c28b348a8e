/*
 * Interface with one boolean-returning method and one void method.
 */
package com.microsoft.appcenter.crashes;

public interface c_2 {

    boolean m();

    void h();
}
