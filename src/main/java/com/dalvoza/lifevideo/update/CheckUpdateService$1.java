package com.dalvoza.lifevideo.update;

import java.util.TimerTask;

class CheckUpdateService$1
extends TimerTask {
    final CheckUpdateService owner;

    CheckUpdateService$1(CheckUpdateService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.checkUpdate();
    }
}
