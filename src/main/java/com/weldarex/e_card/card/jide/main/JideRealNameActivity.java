package com.weldarex.e_card.card.jide.main;

import com.weldarex.e_card.card.person.person_main.mine.activity.RealNameActivity;

/**
 * 基地实名认证：与个人实名认证相同（smrz，按登录用户的 uid）
 */
public class JideRealNameActivity extends RealNameActivity {
}
