package com.alvovik.model;

public class Bank {
}
