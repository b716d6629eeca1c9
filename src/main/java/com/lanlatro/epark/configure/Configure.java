/*
 * Holds the parsed app configuration as one object per section: main, home, mine, about, pay, push
 * and support. ConfigureManager fills it through these setters when it parses JSON. Each getter
 * except getSupport returns null when its section was never set. getSupport instead creates and
 * keeps a default Support, so callers can use it without a null check.
 */
package com.lanlatro.epark.configure;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanlatro.epark.configure.model.About;
import com.lanlatro.epark.configure.model.Home;
import com.lanlatro.epark.configure.model.Main;
import com.lanlatro.epark.configure.model.Mine;
import com.lanlatro.epark.configure.model.Pay;
import com.lanlatro.epark.configure.model.Push;
import com.lanlatro.epark.configure.model.Support;


public class Configure implements ConfigureKeys {

    private Main main;
    private Home home;
    private Mine mine;
    private About about;
    private Pay pay;
    private Push push;
    private Support support;

    @Nullable
    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    @Nullable
    public Home getHome() {
        return home;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    @Nullable
    public Mine getMine() {
        return mine;
    }

    public void setMine(Mine mine) {
        this.mine = mine;
    }

    @Nullable
    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }

    @Nullable
    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    @Nullable
    public Push getPush() {
        return push;
    }

    public void setPush(Push push) {
        this.push = push;
    }

    @NonNull
    public Support getSupport() {
        // A missing "support" section turns into an empty Support here. It is stored, so later
        // calls return the same object until setSupport replaces it. Setting it back to null makes
        // the next call create a fresh one.
        if (support == null){
            support = new Support();
        }
        return support;
    }

    public void setSupport(Support support) {
        this.support = support;
    }
}
