package com.mireto.app.Vo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of walletAccount and walletForwardInfo: balance, withdraw state, bound accounts and the amounts offered.
 */
public class WalletAccountVo implements Serializable {
    private String gold;
    private String rmb;
    private int isWithdraw;
    private int is_withdraw_today;
    private String isWechat;
    private int isModifyIdCard;
    private List<Bind> bind;
    private List<WalletForwardMoneyVo> list;

    /**
     * One bound account; type 2 is WeChat.
     */
    public static class Bind implements Serializable {
        private int id;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public int getIsWithdraw() {
        return isWithdraw;
    }

    public void setIsWithdraw(int isWithdraw) {
        this.isWithdraw = isWithdraw;
    }

    public int getIs_withdraw_today() {
        return is_withdraw_today;
    }

    public void setIs_withdraw_today(int is_withdraw_today) {
        this.is_withdraw_today = is_withdraw_today;
    }

    public String getIsWechat() {
        return isWechat;
    }

    public void setIsWechat(String isWechat) {
        this.isWechat = isWechat;
    }

    public int getIsModifyIdCard() {
        return isModifyIdCard;
    }

    public void setIsModifyIdCard(int isModifyIdCard) {
        this.isModifyIdCard = isModifyIdCard;
    }

    public List<Bind> getBind() {
        return bind;
    }

    public void setBind(List<Bind> bind) {
        this.bind = bind;
    }

    public List<WalletForwardMoneyVo> getList() {
        return list;
    }

    public void setList(List<WalletForwardMoneyVo> list) {
        this.list = list;
    }
}
