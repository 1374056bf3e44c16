package com.mobile.androidapprecharge;

// Only its simple name is read, as the screens' TAG.
public class Rechargehistory {
}
