// Stand-in for the CC component bus's IComponent: a named component that handles CC calls.
package com.billy.cc.core.component;

public interface IComponent {

    String getName();

    /** Returns true when the result will be sent later with CC.sendCCResult. */
    boolean onCall(CC cc);
}
