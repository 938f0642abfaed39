/*
 * Carries a single mutable public int copied from the constructor argument.
 */
package com.alex.onekey.user.login;

/**
 * 注册结果事件：login_action 为 1 表示注册并登录成功
 */
public class RegisterEvent {

    public int login_action;

    public RegisterEvent(int loginAction) {
        this.login_action = loginAction;
    }
}
