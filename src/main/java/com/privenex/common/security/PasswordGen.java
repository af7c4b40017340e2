package com.privenex.common.security;

/**
 * Password policy checked before a new password is stored (OperBO.updatePwd):
 * 6 to 20 characters, printable ASCII without blanks, at least one letter and one digit.
 */
public class PasswordGen {
  public static final int MIN_LENGTH = 6;
  public static final int MAX_LENGTH = 20;

  public PasswordGen() {
  }

  public boolean checkPwdValid(byte[] password) {
    if (password == null || password.length < MIN_LENGTH || password.length > MAX_LENGTH) {
      return false;
    }
    boolean hasLetter = false;
    boolean hasDigit = false;
    for (int i = 0; i < password.length; i++) {
      int c = password[i] & 0xFF;
      if (c < 0x21 || c > 0x7E) {
        return false;
      }
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
        hasLetter = true;
      }
      else if (c >= '0' && c <= '9') {
        hasDigit = true;
      }
    }
    return hasLetter && hasDigit;
  }
}
