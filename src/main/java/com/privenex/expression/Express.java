/*
 * Evaluates a small expression language over a DataPool of named string values: arithmetic,
 * comparisons, logical and/or/not, a ?: conditional, casts, assignment, variable lookup and
 * function calls. Each public entry point loads the text into Bufp, resets position and precision,
 * reads the first token and runs a recursive-descent chain from ArithmeticLevel0 down to
 * ArithmeticLevelA, one method per precedence level, each calling the next tighter one. Every
 * value is a string in shared buffers: get_token leaves the current token in Fld and its kind in
 * fldflg, each level leaves its value in Result typed by RstType, and binary operators park the
 * left operand in Hold/HldType before calling arith or compare. Because all this state lives in
 * fields, an instance evaluates one expression at a time, and callers read GetExpressResult or
 * GetErrorMessage afterwards.
 */
package com.privenex.expression;

import com.privenex.common.util.StringUtil;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.pool.DataPool;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

public class Express {
	private Logger logger = Logger.getLogger(getClass());
	
	// token kinds and result data types
	private static final int NONOP = 0;
	/**
	 * STRDATA, NUMDATA and LOGDATA serve both as token kinds and as RstType/HldType values, which
	 * lets ArithmeticLevelA copy fldflg straight into RstType for literals.
	 */
	private static final int STRDATA = 1;
	private static final int NUMDATA = 2;
	private static final int LOGDATA = 3;
	private static final int VARI = 4;
	private static final int FUNC = 5;
	private static final int REPL = 6;
	private static final int QMARK = 7;
	private static final int COLON = 8;
	private static final int COMMA = 9;
	private static final int EVALU = 10;
	private static final int LOGOR = 11;
	private static final int LOGAD = 12;
	private static final int LOGNT = 13;
	private static final int LOGEQ = 14;
	private static final int LOGNE = 15;
	private static final int LOGGT = 16;
	private static final int LOGGE = 17;
	private static final int LOGLT = 18;
	private static final int LOGLE = 19;
	private static final int ADDI = 20;
	private static final int SUBT = 21;
	private static final int MULT = 22;
	private static final int DIVI = 23;
	private static final int MODL = 24;
	private static final int EXPO = 25;
	private static final int BRKT = 26;
	/**
	 * Cast token kinds for (NumData), (LogData) and (StrData), produced only by get_token's
	 * bracket branch.
	 */
	private static final int CNUM = 60;
	private static final int CLOG = 63;
	private static final int CSTR = 64;

	/**
	 * Largest number of decimal places seen in the current scope; arith rounds results to this
	 * many places, so 1.25+2 gives 3.25 while 10/3 gives 3.
	 */
	private int _accuracy_;
	/**
	 * Index in Bufp of the next character get_token will read.
	 */
	private int _site_;
	/**
	 * Position where the last token scan started, before skipped whitespace; used only to quote
	 * the text in syntax error messages.
	 */
	private int _psite_;
	private int RstType;
	private int HldType;
	/**
	 * Kind of the current token, one of the constants above; NONOP at end of text or at a NUL.
	 */
	private int fldflg;
	private int bflen;
	/**
	 * Nonzero while parsing the branch of a ?: that will not be used, so undefined variables there
	 * yield an empty string instead of error -999.
	 */
	private int FalseFlag3;
	/**
	 * Working copy of the expression; brackets temporarily overwrite their closing ')' with a NUL
	 * to bound the inner parse.
	 */
	private StringBuffer Bufp;
	private StringBuffer Fld = new StringBuffer();
	/**
	 * Value of the most recently evaluated subexpression and, after a public call, the final
	 * answer.
	 */
	private StringBuffer Result = new StringBuffer();
	/**
	 * Left operand of the binary operator being applied, copied from Result before the right
	 * operand overwrites it.
	 */
	private StringBuffer Hold = new StringBuffer();
	/**
	 * Text substituted for the $ token; the two-argument entry points leave whatever an earlier
	 * three-argument call stored.
	 */
	private StringBuffer Rdata;
	private StringBuffer ErrMsg = new StringBuffer();
	private DataPool Dtpl;

	public Express() {
		Bufp = new StringBuffer();
		Rdata = new StringBuffer();
	}

	public String GetExpressResult() {
		return Result.toString();
	}

	public String GetErrorMessage() {
		return ErrMsg.toString();
	}

	/**
	 * Returns 1 when the expression's final value is logically true, 0 when false, or the negative
	 * error code (-1 syntax, -999 undefined variable, or a code passed up from Function) with
	 * ErrMsg set.
	 */
	public int BusinessDecision(String ExpStr, DataPool DPool) {
		int ret;
		FalseFlag3 = 0;
		Dtpl = DPool;
		Bufp.delete(0, Bufp.length());
		Bufp.append(ExpStr);
		bflen = Bufp.length();
		_accuracy_ = 0;
		_site_ = 0;
		if ((ret = get_token()) < 0)
			return ret;
		if ((ret = ArithmeticLevel0()) < 0)
			return ret;
		// logical() also rewrites Result to "1" or "0", so GetExpressResult then reports the truth
		// value.
		if (logical())
			return 1;
		else
			return 0;
	}

	public int BusinessDecision(String ExpStr, DataPool DPool, String ReplaceData) {
		int ret;
		FalseFlag3 = 0;
		Dtpl = DPool;
		Bufp.delete(0, Bufp.length());
		Bufp.append(ExpStr);
		bflen = Bufp.length();
		Rdata.delete(0, Rdata.length());
		Rdata.append(ReplaceData);
		_accuracy_ = 0;
		_site_ = 0;
		if ((ret = get_token()) < 0)
			return ret;
		if ((ret = ArithmeticLevel0()) < 0)
			return ret;
		if (logical())
			return 1;
		else
			return 0;
	}

	/**
	 * Returns 0 with the computed value left in Result, or a negative code; only a failure during
	 * parsing clears Result, while a failure on the very first token leaves the previous value in
	 * place.
	 */
	public int MathematicCompute(String ExpStr, DataPool DPool) {
		int ret;
		FalseFlag3 = 0;
		Dtpl = DPool;
		Bufp.delete(0, Bufp.length());
		Bufp.append(ExpStr);
		bflen = Bufp.length();
		_accuracy_ = 0;
		_site_ = 0;
		if ((ret = get_token()) < 0)
			return ret;
		if ((ret = ArithmeticLevel0()) < 0) {
			Result.delete(0, Result.length());
			return ret;
		}
		return 0;
	}

	public int MathematicCompute(String ExpStr, DataPool DPool, String ReplaceData) {
		int ret;
		FalseFlag3 = 0;
		Dtpl = DPool;
		Bufp.delete(0, Bufp.length());
		Bufp.append(ExpStr);
		bflen = Bufp.length();
		Rdata.delete(0, Rdata.length());
		Rdata.append(ReplaceData);
		_accuracy_ = 0;
		_site_ = 0;
		if ((ret = get_token()) < 0)
			return ret;
		if ((ret = ArithmeticLevel0()) < 0) {
			Result.delete(0, Result.length());
			return ret;
		}
		return 0;
	}

	/**
	 * Comma-separated expressions are evaluated left to right and only the last one's value stays
	 * in Result, so "a=1, a+1" yields 2.
	 */
	private int ArithmeticLevel0() {
		int ret;

		if ((ret = ArithmeticLevel1()) < 0)
			return ret;
		while (true) {
			if (fldflg != COMMA)
				break;
			if ((ret = get_token()) < 0)
				return ret;
			if (((ret = ArithmeticLevel1()) < 0))
				return ret;
		}
		return 0;
	}

	/**
	 * Assignment is handled here with one token of lookahead; since it recurses into itself, "a =
	 * b = 3" stores 3 under both names and leaves 3 in Result.
	 */
	private int ArithmeticLevel1() {
		StringBuffer SavRst;
		int savsite = _site_;
		int ret;

		// assignment: variable <- expression or variable = expression
		if (fldflg == VARI) {
			SavRst = new StringBuffer(Fld.toString());
			if ((ret = get_token()) < 0)
				return ret;
			// Both '=' and '<-' tokenize as EVALU; '==' is equality and is not taken here.
			if (fldflg == EVALU) {
				if ((ret = get_token()) < 0)
					return ret;
				if ((ret = ArithmeticLevel1()) < 0)
					return ret;
				// The value is stored as its string form, whatever its type.
				Dtpl.put(SavRst.toString(), Result.toString());
				logger.debug("将变量：" + SavRst.toString() + "赋值为[" + Result.toString() + "]");
				return 0;
			}
			// No assignment follows, so the lookahead token is undone by restoring the scan
			// position, Fld and fldflg, letting the variable be parsed again as an ordinary
			// operand.
			_site_ = savsite;
			Fld.delete(0, Fld.length());
			Fld.append(SavRst.toString());
			fldflg = VARI;
		}

		if ((ret = ArithmeticLevel()) < 0)
			return ret;
		return 0;
	}

	/**
	 * Conditional operator. Both branches must be parsed to advance past them, so the unused
	 * branch is still evaluated, but with FalseFlag3 set to suppress undefined-variable errors.
	 * Branches are parsed at the OR level, so a nested conditional needs brackets.
	 */
	private int ArithmeticLevel() {
		StringBuffer SavRst;
		int SavType;
		int ret;
		boolean repflg;
		int SavFalse = FalseFlag3;

		if ((ret = ArithmeticLevel2()) < 0)
			return ret;
		if (fldflg == QMARK) {
			// Converts the condition's value to "1"/"0" and remembers whether it was true.
			repflg = logical();
			if ((ret = get_token()) < 0)
				return ret;
			// Restoring the outer flag rather than clearing it keeps a taken branch quiet when
			// this whole conditional sits inside an outer unused branch.
			if (repflg)
				FalseFlag3 = SavFalse;
			else
				FalseFlag3 = 1;
			if ((ret = ArithmeticLevel2()) < 0)
				return ret;
			// The then-value is saved because parsing the else branch overwrites Result.
			SavRst = new StringBuffer(Result.toString());
			SavType = RstType;
			if (fldflg != COLON) {
				ErrMsg.delete(0, ErrMsg.length());
				ErrMsg.append("表达式中三元条件运算符不完整(即有'?'运算符，但缺':'运算符)");
				return -1;
			}
			if ((ret = get_token()) < 0)
				return ret;
			if (repflg)
				FalseFlag3 = 1;
			else
				FalseFlag3 = SavFalse;
			if ((ret = ArithmeticLevel2()) < 0)
				return ret;
			// Condition true: the then-value replaces the else-value just computed.
			if (repflg) {
				Result.delete(0, Result.length());
				Result.append(SavRst.toString());
				RstType = SavType;
			}
		}
		FalseFlag3 = SavFalse;
		return 0;
	}

	/**
	 * Logical OR. Returns as soon as any operand is true, with Result "1", without parsing the
	 * operands after it; otherwise Result ends as "0". The positive return passes callers'
	 * negative-only checks.
	 */
	private int ArithmeticLevel2() {
		int ret;
		int repflg;

		if ((ret = ArithmeticLevel3()) < 0)
			return ret;
		repflg = 0;
		while (true) {
			if (fldflg != LOGOR)
				break;
			if (repflg == 0) {
				repflg = 1;
				// The first operand is tested once, on the first '|' only.
				if (logical())
					return 1;
			}
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel3()) < 0)
				return ret;
			if (logical())
				return 1;
		}
		return 0;
	}

	/**
	 * Logical AND, mirroring the OR level: stops with Result "0" at the first false operand and
	 * leaves the remaining operands unparsed.
	 */
	private int ArithmeticLevel3() {
		int ret;
		boolean repflg;

		if ((ret = ArithmeticLevel4()) < 0)
			return ret;
		repflg = false;
		while (true) {
			if (fldflg != LOGAD)
				break;
			if (!repflg) {
				repflg = true;
				if (!logical())
					return 0;
			}
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel4()) < 0)
				return ret;
			if (!logical())
				return 0;
		}
		return 0;
	}

	/**
	 * Equality level; takes at most one == or != (if, not a loop). compare always returns 0 and
	 * leaves "1"/"0" in Result.
	 */
	private int ArithmeticLevel4() {
		StringBuffer SavRst;
		int ret;
		int SavType;
		int savflg;

		if ((ret = ArithmeticLevel5()) < 0)
			return ret;
		if ((fldflg == LOGEQ) || (fldflg == LOGNE)) {
			SavRst = new StringBuffer(Result.toString());
			SavType = RstType;
			savflg = fldflg;
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel5()) < 0)
				return ret;
			// Hold receives the saved left operand only after the right one has been evaluated,
			// since the deeper levels also use Hold.
			Hold.delete(0, Hold.length());
			Hold.append(SavRst.toString());
			HldType = SavType;
			ret = compare(savflg);
		}
		return 0;
	}

	/**
	 * Relational level for >, <, >= and <=, again taking at most one comparison.
	 */
	private int ArithmeticLevel5() {
		StringBuffer SavRst;
		int ret;
		int SavType;
		int savflg;

		if ((ret = ArithmeticLevel6()) < 0)
			return ret;
		if ((fldflg == LOGGT) || (fldflg == LOGLT) || (fldflg == LOGGE) || (fldflg == LOGLE)) {
			SavRst = new StringBuffer(Result.toString());
			SavType = RstType;
			savflg = fldflg;
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel6()) < 0)
				return ret;
			Hold.delete(0, Hold.length());
			Hold.append(SavRst.toString());
			HldType = SavType;
			ret = compare(savflg);
		}
		return 0;
	}

	private int ArithmeticLevel6() {
		StringBuffer SavRst;
		int ret;
		int SavType;
		int savflg;

		if ((ret = ArithmeticLevel7()) < 0)
			return ret;
		// The loop makes + and - left-associative: 10-3-2 computes (10-3) then -2, giving 5.
		while ((fldflg == ADDI) || (fldflg == SUBT)) {
			SavRst = new StringBuffer(Result.toString());
			SavType = RstType;
			savflg = fldflg;
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel7()) < 0)
				return ret;
			Hold.delete(0, Hold.length());
			Hold.append(SavRst.toString());
			HldType = SavType;
			ret = arith(savflg);
		}
		return 0;
	}

	private int ArithmeticLevel7() {
		StringBuffer SavRst;
		int ret;
		int SavType;
		int savflg;

		if ((ret = ArithmeticLevel8()) < 0)
			return ret;
		// Multiplicative level, left-associative in the same way; % is the floating remainder from
		// arith.
		while ((fldflg == MULT) || (fldflg == DIVI) || (fldflg == MODL)) {
			SavRst = new StringBuffer(Result.toString());
			SavType = RstType;
			savflg = fldflg;
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel8()) < 0)
				return ret;
			Hold.delete(0, Hold.length());
			Hold.append(SavRst.toString());
			HldType = SavType;
			ret = arith(savflg);
		}
		return 0;
	}

	private int ArithmeticLevel8() {
		StringBuffer SavRst;
		int ret;
		int SavType;
		int savflg;

		if ((ret = ArithmeticLevel9()) < 0)
			return ret;
		// Exponent level; the loop makes ^ left-associative, so 2^3^2 is (2^3)^2 = 64.
		while (fldflg == EXPO) {
			SavRst = new StringBuffer(Result.toString());
			SavType = RstType;
			savflg = fldflg;
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel9()) < 0)
				return ret;
			Hold.delete(0, Hold.length());
			Hold.append(SavRst.toString());
			HldType = SavType;
			ret = arith(savflg);
		}
		return 0;
	}

	// unary operators: sign, logical not and the (NumData)/(LogData)/(StrData) casts
	private int ArithmeticLevel9() {
		int ret;
		int savflg = 0;

		// Prefix operators recurse into this same level, so "--5" or "!!x" apply right to left.
		if ((fldflg == ADDI) || (fldflg == SUBT) || (fldflg == CNUM) || (fldflg == CLOG) || (fldflg == CSTR)
				|| (fldflg == LOGNT)) {
			savflg = fldflg;
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel9()) < 0)
				return ret;
			if ((savflg == ADDI) || (savflg == SUBT)) {
				// On a string a sign is just text, so -"abc" becomes "-abc".
				if (RstType == STRDATA) {
					if (savflg == ADDI)
						Result.insert(0, '+');
					else if (savflg == SUBT)
						Result.insert(0, '-');
				} else if (RstType == NUMDATA) {
					// Negation toggles the leading minus: "5" becomes "-5" and "-5" becomes "5";
					// unary + leaves numbers unchanged.
					if ((savflg == SUBT) && (Result.length() > 0)) {
						if (Result.charAt(0) != '-')
							Result.insert(0, '-');
						else
							Result.deleteCharAt(0);
					}
				}
			} else if (savflg == LOGNT) {
				// Any true value becomes "0" and a false one "1".
				if (logical()) {
					Result.delete(0, Result.length());
					Result.append("0");
				} else {
					Result.delete(0, Result.length());
					Result.append("1");
				}
				RstType = LOGDATA;
			} else if (savflg == CNUM) {
				// (NumData) accepts an optional leading '-', digits and at most one '.'; anything
				// else, or an empty value, becomes "0". For example "007" gives 7, "12.50" gives
				// 12.5 and "1.2.3" gives 0.
				int iDot = 0;
				int i = 0;
				double dtmp;

				if ((Result.length() > 0) && (Result.charAt(0) == '-'))
					i++;
				int iLen = Result.length();

				for (; i < iLen; i++) {
					char ctmp = Result.charAt(i);
					if ((ctmp > '9') || (ctmp < '0')) {
						if (ctmp == '.') {
							if (iDot != 0) {
								iDot = 2;
								break;
							}
							iDot++;
							continue;
						} else {
							iDot = 2;
							break;
						}
					}
				}

				if ((iDot >= 2) || (Result.length() == 0)) {
					Result.delete(0, Result.length());
					Result.append("0");
				} else {
					dtmp = (new Double(Result.toString())).doubleValue();
					Result.delete(0, Result.length());
					// Without a dot the value is printed as a whole number, which drops leading
					// zeros.
					if (iDot == 0)
						Result.append((long) dtmp);
					else
						Result.append(dtmp);
				}
				RstType = NUMDATA;
			} else if (savflg == CLOG)
				logical();
			else
				RstType = STRDATA;
		}
		else {
			if ((ret = ArithmeticLevelA()) < 0)
				return ret;
		}
		return 0;
	}

	// operands: brackets, function calls, variables, literals and the replace marker
	private int ArithmeticLevelA() {
		int iNoAug;
		int i;
		int savret;
		int ret;
		int ret1;
		int ret2;
		int SpecialFunc;
		int savdot;
		int dotlen;
		String retValue = "";
		String tmpVar;
		String varName;
		String quoteFlag;
		Function Func;

		// Bracketed subexpression: the matching ')' is replaced by a NUL so the inner parse sees
		// the end of text there, then restored and skipped.
		if (fldflg == BRKT) {
			if ((savret = MatchBracketSite()) < 0)
				return savret;
			Bufp.setCharAt(savret, '\0');
			if ((ret = get_token()) < 0)
				return ret;
			if ((ret = ArithmeticLevel0()) < 0)
				return ret;
			Bufp.setCharAt(savret, ')');
			_site_ = savret + 1;
		} else if (fldflg == FUNC) {
			Func = new Function();
			SpecialFunc = 0;
			// These names are handled inline against the DataPool and are never passed to
			// Function; matching ignores case.
			if (Fld.toString().equalsIgnoreCase("_VarExist"))
				SpecialFunc = 1;
			else if (Fld.toString().equalsIgnoreCase("_VarValidity"))
				SpecialFunc = 2;
			else if (Fld.toString().equalsIgnoreCase("_VarValue"))
				SpecialFunc = 3;
			else if (Fld.toString().equalsIgnoreCase("_FlowParam"))
				SpecialFunc = 4;
			else if (Fld.toString().equalsIgnoreCase("_VarReset"))
				SpecialFunc = 5;
			if (SpecialFunc == 0) {
				if ((ret = Func.setFuncName(Fld.toString())) < 0) {
					ErrMsg.delete(0, ErrMsg.length());
					ErrMsg.append(Func.getErrMsg());
					return ret;
				}
			}
			// For a FUNC token get_token stops on the '(' itself, so it is stepped over here
			// before matching its ')'.
			_site_++;
			if ((savret = MatchBracketSite()) < 0)
				return savret;
			Bufp.setCharAt(savret, '\0');
			// An argument list holding only whitespace is not parsed at all, which counts as zero
			// arguments.
			iNoAug = 0;
			i = _site_;
			for (; i < savret; i++) {
				if (!iswhite(Bufp.charAt(i))) {
					iNoAug = 1;
					break;
				}
			}
			// Arguments are parsed with precision reset to 0; the caller's precision is restored
			// afterwards if larger.
			savdot = _accuracy_;
			if (iNoAug > 0) {
				_accuracy_ = 0;
				while (true) {
					if ((ret1 = get_token()) < 0)
						return ret1;
					if ((ret1 = ArithmeticLevel1()) < 0)
						return ret1;
					// Each argument is parsed with ArithmeticLevel1, so commas separate arguments
					// here rather than forming a comma list; built-in names ignore all arguments
					// but the last, whose value stays in Result.
					if (SpecialFunc == 0) {
						if ((ret1 = Func.addFuncPara(Result.toString())) < 0) {
							ErrMsg.delete(0, ErrMsg.length());
							ErrMsg.append(Func.getErrMsg());
							return ret1;
						}
					}
					
					if (fldflg != COMMA) {
						break;
					}
				}
			}
			if (SpecialFunc != 0) {
				// _VarReset takes one string such as "name#,true"; the part after the first comma,
				// if any, is read with Boolean.valueOf, so only "true" in any case turns quoting
				// on.
				if (SpecialFunc == 5) {
					tmpVar = Result.toString();
					if ((tmpVar == null) || (tmpVar.length() == 0)) {
						ErrMsg.delete(0, ErrMsg.length());
						ErrMsg.append("系统中还没定义表达式所包含的[" + Result.toString() + "]变量！");
						Result.delete(0, Result.length());
						return -999;
					}
					int iComma = tmpVar.indexOf(",");
					varName = (iComma < 0) ? tmpVar : tmpVar.substring(0, iComma);
					quoteFlag = (iComma < 0) ? "" : tmpVar.substring(iComma + 1);
					boolean flag = false;
					if((quoteFlag != null) && (quoteFlag.length() > 0)){
						flag = Boolean.valueOf(quoteFlag);
					}
					
					// collect the values of the numbered variables into a comma-separated list
					if (varName.indexOf("#") > 0) {
						// Keys are built for i = 1, 2, ... with StringUtil.replaceString and the
						// scan stops at the first missing or empty value; if the keys for 1 and 2
						// hold x and y and the one for 3 is absent, the result is x,y, or 'x','y'
						// when quoting is on. A name without '#' after its first character gives
						// an empty result.
						retValue = "";
						i = 1;
						while (true) {
							String tmpkey = StringUtil.replaceString(varName, i);
							String val  =Dtpl.getString(tmpkey);
							if ((val != null) && (val.length() > 0)) {
								if(flag){
									retValue += "'" + val + "',";
								}else{
									retValue += val + ",";
								}
							} else {
								break;
							}
							i++;
						}

					}
					if (retValue.endsWith(",")) {
						retValue = retValue.substring(0, retValue.length() - 1);
					}
					Result.delete(0, Result.length());
					Result.append(retValue);
					IdentifyDataType();
				} else {
					if (SpecialFunc == 4) {
						// _FlowParam looks up the key formed from the value stored under "_WF", a
						// dot and the argument.
						String flowid = Dtpl.getString("_WF");
						retValue = Dtpl.getString(flowid + "." + Result.toString());
						Result.delete(0, Result.length());
						Result.append(retValue);
						IdentifyDataType();
					} else {
						retValue = Dtpl.getString(Result.toString());
						// _VarExist gives "1" whenever the key is present, _VarValidity only when
						// it is present and non-empty; both give "0" otherwise and a logical type.
						if (SpecialFunc < 3) {
							if ((retValue != null) || (SpecialFunc == 3)) {
								if (SpecialFunc == 1) {
									Result.delete(0, Result.length());
									Result.append("1");
								} else {
									if (retValue.length() == 0) {
										Result.delete(0, Result.length());
										Result.append("0");
									} else {
										Result.delete(0, Result.length());
										Result.append("1");
									}
								}
							} else {
								Result.delete(0, Result.length());
								Result.append("0");
							}
							RstType = LOGDATA;
						} else {
							// _VarValue behaves like a plain variable reference but takes its name
							// from the argument's value.
							if ((retValue == null) && (FalseFlag3 == 0)) {
								ErrMsg.delete(0, ErrMsg.length());
								ErrMsg.append("系统中还没定义表达式所包含的[" + Result.toString() + "]变量！");
								Result.delete(0, Result.length());
								return -999;
							}
							if (retValue == null) {
								Result.delete(0, Result.length());
								RstType = STRDATA;
							} else {
								Result.delete(0, Result.length());
								Result.append(retValue.trim());
								IdentifyDataType();
							}
						}
					}
				}
				// Built-in names read the next token and return here, bypassing the
				// adjacent-operand check below.
				Bufp.setCharAt(savret, ')');
				_site_ = savret + 1;
				if ((ret1 = get_token()) < 0)
					return ret1;
				return 0;
			}
			// Ordinary functions are run through Function, and any error text it reports is copied
			// into ErrMsg.
			if ((ret2 = Func.exeFuncCall()) < 0) {
				ErrMsg.delete(0, ErrMsg.length());
				ErrMsg.append(Func.getErrMsg());
				return ret2;
			}
			Result.delete(0, Result.length());
			Result.append(Func.getFuncResult());
			Bufp.setCharAt(savret, ')');
			_site_ = savret + 1;
			IdentifyDataType();
			dotlen = _accuracy_;
			if ((RstType == NUMDATA) && (dotlen < _accuracy_)) {
				ret1 = Result.toString().indexOf('.');
				if (dotlen <= 0) {
					ret1 = Result.length();
					while (ret1 > 0) {
						if (Result.charAt(ret1 - 1) == '0') {
							Result.deleteCharAt(ret1 - 1);
							ret1 = Result.length();
						} else {
							if (Result.charAt(ret1 - 1) == '.')
								Result.deleteCharAt(ret1 - 1);
							break;
						}
					}
					_accuracy_ = 0;
				} else {
					if ((Result.length() - ret1 - 1) <= _accuracy_) {
						ret1 = Result.length() - ret1 - 1;
						while (ret1 < _accuracy_) {
							Result.append("0");
							ret1++;
						}
					} else
						Result.delete((ret1 + 1 + _accuracy_), Result.length());
				}
			}
			// Precision never drops below what the expression had already reached before this
			// call.
			if (_accuracy_ < savdot)
				_accuracy_ = savdot;
		} else if (fldflg == VARI) {
			// Variable values are trimmed and then typed by their content, so a stored " 42 " acts
			// as the number 42.
			Result.delete(0, Result.length());
			retValue = Dtpl.getString(Fld.toString());
			if ((retValue == null) && (FalseFlag3 == 0)) {
				ErrMsg.delete(0, ErrMsg.length());
				ErrMsg.append("系统中还没定义表达式所包含的[" + Fld.toString() + "]变量！");
				return -999;
			}

			if (retValue == null) {
				Result.delete(0, Result.length());
				RstType = STRDATA;
			} else {
				Result.delete(0, Result.length());
				Result.append(retValue.trim());
				IdentifyDataType();
			}
		} else if ((fldflg == NUMDATA) || (fldflg == STRDATA)) {
			Result.delete(0, Result.length());
			Result.append(Fld.toString());
			RstType = fldflg;
		} else if (fldflg == REPL) {
			Result.delete(0, Result.length());
			Result.append(Rdata.toString());
			RstType = STRDATA;
		} else
			return 0;
		if ((ret = get_token()) < 0)
			return ret;
		// Two operands in a row, such as "a b" or "3 (4)", are a syntax error; the message quotes
		// up to 17 characters from where the offending token's scan began.
		if (((fldflg == NUMDATA) || (fldflg == STRDATA) || (fldflg == VARI) || (fldflg == FUNC) || (fldflg == BRKT))) {
			ErrMsg.delete(0, ErrMsg.length());
			if ((bflen - _psite_) > 20) 
				ErrMsg.append("表达式位于："+ Bufp.substring(_psite_, _psite_ + 17) +"...位置出现语法错！");
			else 
				ErrMsg.append("表达式位于："+ Bufp.substring(_psite_) +"位置出现语法错！");
			return -1;
		}
		return 0;
	}

	/**
	 * Applies OpType to Hold (left) and Result (right), leaving the answer in Result.
	 */
	private int arith(int OpType) {
		double left = 0;
		double right = 0;
		Double dtmp;
		BigDecimal rst_tmp;

		// An empty left operand leaves the right value in Result unchanged.
		if (Hold.toString().length() == 0) {
			return 0;
		}

		// An empty right operand yields the left operand and its type.
		if (Result.toString().length() == 0) {
			Result.delete(0, Result.length());
			Result.append(Hold.toString());
			RstType = HldType;
			return 0;
		}

		// any string operand turns the operation into concatenation
		if ((RstType == STRDATA) || (HldType == STRDATA)) {
			Hold.append(Result.toString());
			Result.delete(0, Result.length());
			Result.append(Hold.toString());
			RstType = STRDATA;
			return 0;
		}

		// Both operands are non-empty here and neither is a string, so each must parse as a
		// Double.
		if (Result.toString().length() == 0)
			right = 0;
		else {
			dtmp = new Double(Result.toString());
			right = dtmp.doubleValue();
		}

		if (Hold.toString().length() == 0)
			left = 0;
		else {
			dtmp = new Double(Hold.toString());
			left = dtmp.doubleValue();
		}
		if (OpType == SUBT)
			left -= right;
		else if (OpType == ADDI)
			left += right;
		else if (OpType == MULT)
			left *= right;
		else if (OpType == DIVI) {
			// Division or remainder by zero logs a warning and gives 0 instead of throwing.
			if (right != 0)
				left /= right;
			else {
				WorkflowLog.userWrite("小警告:除数为0");
				left = 0;
			}
		} else if (OpType == MODL) {
			if (right != 0)
				left %= right;
			else {
				WorkflowLog.userWrite("小警告:除数为0");
				left = 0;
			}
		} else if (OpType == EXPO)
			left = Math.pow(left, right);
		// Going through Double.toString keeps the decimal digits as printed; rounding is half-up
		// to _accuracy_ places, so 2.5*1 with precision 1 gives 2.5 but 7/2 with precision 0 gives
		// 4.
		rst_tmp = new BigDecimal(Double.toString(left));
		if (_accuracy_ > 0)
			rst_tmp = rst_tmp.setScale(_accuracy_, BigDecimal.ROUND_HALF_UP);
		else
			rst_tmp = rst_tmp.setScale(0, BigDecimal.ROUND_HALF_UP);
		
		Result.delete(0, Result.length());
		Result.append(rst_tmp);
		WorkflowLog.userWrite("计算结果为：" + Result.toString());
		return 0;
	}

	/**
	 * Sets Result to "1" or "0" for Hold OpType Result. An empty operand counts as less than any
	 * non-empty one and two empties are equal, so "" < "5" is true.
	 */
	private int compare(int OpType) {
		int ret = 0;
		double rst = 0;
		Double r1;
		Double h1;

		if ((Result.toString().length() == 0) && (Hold.toString().length() == 0)) {
			if ((OpType == LOGEQ) || (OpType == LOGLE) || (OpType == LOGGE))
				ret = 1;
			else
				ret = 0;
		} else if (Result.toString().length() == 0) {
			if ((OpType == LOGNE) || (OpType == LOGGT) || (OpType == LOGGE))
				ret = 1;
			else
				ret = 0;
		} else if (Hold.toString().length() == 0) {
			if ((OpType == LOGNE) || (OpType == LOGLT) || (OpType == LOGLE))
				ret = 1;
			else
				ret = 0;
		} else {
			// If either side is a string the comparison is lexicographic, so with a quoted operand
			// "10" > "9" gives 0; otherwise the numeric difference decides, giving 1.
			if ((RstType == STRDATA) || (HldType == STRDATA)) {
				ret = (Hold.toString()).compareTo(Result.toString());
				if (ret < 0)
					rst = -1;
				else if (ret > 0)
					rst = 1;
				else
					rst = 0;
			} else {
				r1 = new Double(Result.toString());
				h1 = new Double(Hold.toString());
				rst = h1.doubleValue() - r1.doubleValue();
			}
			if (rst == 0) {
				if ((OpType == LOGEQ) || (OpType == LOGLE) || (OpType == LOGGE))
					ret = 1;
				else if ((OpType == LOGNE) || (OpType == LOGGT) || (OpType == LOGLT))
					ret = 0;
			} else if (rst < 0) {
				if ((OpType == LOGEQ) || (OpType == LOGGT) || (OpType == LOGGE))
					ret = 0;
				else if ((OpType == LOGNE) || (OpType == LOGLT) || (OpType == LOGLE))
					ret = 1;
			} else {
				if ((OpType == LOGNE) || (OpType == LOGGT) || (OpType == LOGGE))
					ret = 1;
				else if ((OpType == LOGEQ) || (OpType == LOGLT) || (OpType == LOGLE))
					ret = 0;
			}
		}
		Result.delete(0, Result.length());
		if (ret == 0)
			Result.append("0");
		else
			Result.append("1");
		RstType = LOGDATA;
		return 0;
	}

	// finds the position of the ')' closing the bracket opened just before _site_, skipping quoted text
	private int MatchBracketSite() {
		char quot = 0;
		char savc = 0;
		int site;
		int brackets;
		char ch;

		site = _site_;
		// The scan starts just after the '(' with depth 1 and stops at the ')' that brings it to
		// zero.
		ch = (site < bflen) ? Bufp.charAt(site) : 0;
		brackets = 1;
		// A NUL ends the scan, so an inner bracket cannot match past the ')' of an enclosing
		// bracket that is being parsed.
		for (; ch > 0; ch = Bufp.charAt(site)) {
			if (quot != 0) {
				// Brackets inside quotes are ignored; a backslash before a quote keeps it from
				// opening or closing the quoted text.
				if ((savc != '\\') && (ch == quot))
					quot = 0;
			} else if ((ch == '\'') || (ch == '"')) {
				if (savc != '\\')
					quot = ch;
			} else if (ch == '(')
				brackets++;
			else if (ch == ')') {
				if (--brackets <= 0) {
					break;
				}
			}
			savc = ch;
			site++;
			if (site >= bflen)
				break;
		}
		// The error message quotes the text from the '(' itself, one character before _site_.
		if (brackets > 0) {
			ErrMsg.delete(0, ErrMsg.length());
			if ((bflen - _site_) > 13) 
				ErrMsg.append("在表达式的"+ Bufp.substring((_site_ - 1), (_site_+10)) +"...的位置没有与之匹配的符号')'");
			else 
				ErrMsg.append("在表达式的"+ Bufp.substring(_site_ - 1) +"的位置没有与之匹配的符号')'");
			return -1;
		}
		return site;
	}

	/**
	 * Types Result as NUMDATA when it is an optional leading '-', digits and at most one '.',
	 * otherwise as STRDATA. An empty Result counts as NUMDATA. Decimal places in a numeric value
	 * raise _accuracy_, so "3.125" lifts it to 3.
	 */
	private int IdentifyDataType() {
		int dot = 0;
		int len = 0;
		for (int i = 0; i < Result.length(); i++) {
			char ch = Result.charAt(i);
			if ((ch == '-') && (i == 0))
				continue;
			if (ch == '.') {
				if (dot != 0) {
					RstType = STRDATA;
					return 0;
				}
				dot++;
				continue;
			}
			if ((ch > '9') || (ch < '0')) {
				RstType = STRDATA;
				return 0;
			}
			if (dot > 0)
				len++;
		}
		RstType = NUMDATA;
		if (len > _accuracy_)
			_accuracy_ = len;
		return 0;
	}

	// reads the next token from Bufp at _site_ into Fld and sets fldflg to its kind
	private int get_token() {
		Fld.delete(0, Fld.length());
		int len = 0;
		int save_site;
		fldflg = NONOP;
		// _psite_ is recorded before skipping whitespace, so error snippets begin at the end of
		// the previous token.
		_psite_ = _site_;
		while ((_site_ < bflen) && iswhite(Bufp.charAt(_site_)))
			_site_++;
		// End of text or a NUL yields NONOP with return 0, which is how bracketed and argument
		// parses stop.
		if ((_site_ >= bflen) || (Bufp.charAt(_site_) == 0))
			return 0;
		// "!=" is not-equal and a lone '!' is logical not.
		if (Bufp.charAt(_site_) == '!') {
			if ((++_site_ < bflen) && (Bufp.charAt(_site_) == '=')) {
				fldflg = LOGNE;
				_site_++;
			} else
				fldflg = LOGNT;
		} else if ((isalpha(Bufp.charAt(_site_))) || (Bufp.charAt(_site_) == '_') || (Bufp.charAt(_site_) == '@')) {
			while ((_site_ < bflen) && (!isdelim(Bufp.charAt(_site_))))
				Fld.append(Bufp.charAt(_site_++));
			while ((_site_ < bflen) && iswhite(Bufp.charAt(_site_)))
				_site_++;
			// An identifier followed by '(', even after whitespace, is a function call; _site_ is
			// left on the '('.
			if ((_site_ < bflen) && (Bufp.charAt(_site_) == '('))
				fldflg = FUNC;
			else
				fldflg = VARI;
		} else if (isdigit(Bufp.charAt(_site_))) {
			while ((_site_ < bflen) && (isdigit(Bufp.charAt(_site_)))) {
				Fld.append(Bufp.charAt(_site_++));
			}
			// A '.' must be followed by a digit, so "3." is a syntax error; only fractional digits
			// count toward precision.
			if ((_site_ < bflen) && (Bufp.charAt(_site_) == '.')) {
				Fld.append(Bufp.charAt(_site_++));
				if ((_site_ >= bflen) || (!isdigit(Bufp.charAt(_site_)))) {
					ErrMsg.delete(0, ErrMsg.length());
					if ((bflen - _site_) > 10) 
						ErrMsg.append("在表达式中位于：["+ Bufp.substring(_site_, (_site_+7)) +"...]出现语法错！");
					else
						ErrMsg.append("在表达式中位于：["+ Bufp.substring(_site_) +"]出现语法错！");
					return -1;
				}
				while ((_site_ < bflen) && (isdigit(Bufp.charAt(_site_)))) {
					Fld.append(Bufp.charAt(_site_++));
					len++;
				}
			}
			if (_accuracy_ < len) {
				_accuracy_ = len;
			}
			fldflg = NUMDATA;
		} else if (Bufp.charAt(_site_) == '+') {
			fldflg = ADDI;
			_site_++;
		} else if (Bufp.charAt(_site_) == '-') {
			fldflg = SUBT;
			_site_++;
		} else if (Bufp.charAt(_site_) == '*') {
			fldflg = MULT;
			_site_++;
		} else if (Bufp.charAt(_site_) == '/') {
			fldflg = DIVI;
			_site_++;
		} else if (Bufp.charAt(_site_) == '%') {
			fldflg = MODL;
			_site_++;
		} else if (Bufp.charAt(_site_) == '^') {
			fldflg = EXPO;
			_site_++;
		} else if (Bufp.charAt(_site_) == '(') {
			_site_++;
			fldflg = BRKT;
			// After '(' the next word is checked for a cast name followed by ')'; for a plain
			// bracket the position is rewound to just after '(' so the word is scanned again as an
			// operand.
			save_site = _site_;
			while ((_site_ < bflen) && (iswhite(Bufp.charAt(_site_))))
				_site_++;
			while ((_site_ < bflen) && (!isdelim(Bufp.charAt(_site_))))
				Fld.append(Bufp.charAt(_site_++));
			while ((_site_ < bflen) && (iswhite(Bufp.charAt(_site_))))
				_site_++;
			if ((_site_ < bflen) && (Bufp.charAt(_site_) == ')')) {
				if (Fld.toString().equalsIgnoreCase("NumData"))
					fldflg = CNUM;
				else if (Fld.toString().equalsIgnoreCase("LogData"))
					fldflg = CLOG;
				else if (Fld.toString().equalsIgnoreCase("StrData"))
					fldflg = CSTR;
			}
			if (fldflg == BRKT)
				_site_ = save_site;
			else
				_site_++;
		} else if (Bufp.charAt(_site_) == '>') {
			if ((++_site_ < bflen) && (Bufp.charAt(_site_) == '=')) {
				fldflg = LOGGE;
				_site_++;
			} else
				fldflg = LOGGT;
		} else if (Bufp.charAt(_site_) == '<') {
			if ((++_site_ < bflen) && (Bufp.charAt(_site_) == '=')) {
				fldflg = LOGLE;
				_site_++;
			} else if ((_site_ < bflen) && (Bufp.charAt(_site_) == '>')) {
				fldflg = LOGNE;
				_site_++;
			} else if ((_site_ < bflen) && (Bufp.charAt(_site_) == '-')) {
				// "<-" is assignment, so "x<-3" assigns rather than comparing x with -3.
				fldflg = EVALU;
				_site_++;
			} else
				fldflg = LOGLT;
		} else if (Bufp.charAt(_site_) == '|') {
			fldflg = LOGOR;
			if (++_site_ < bflen) {
				if (Bufp.charAt(_site_) == '|')
					_site_++;
			}
		} else if (Bufp.charAt(_site_) == '&') {
			fldflg = LOGAD;
			if (++_site_ < bflen) {
				if (Bufp.charAt(_site_) == '&')
					_site_++;
			}
		} else if ((Bufp.charAt(_site_) == '"') || (Bufp.charAt(_site_) == '\'')) {
			char savc;
			savc = Bufp.charAt(_site_++);
			while ((_site_ < bflen) && (Bufp.charAt(_site_) != 0)) {
				// A backslash before the opening quote character yields that quote; other
				// backslashes are kept. An unterminated literal runs to the end of text or a NUL.
				if ((_site_ + 1 < bflen) && (Bufp.charAt(_site_) == '\\') && (Bufp.charAt(_site_ + 1) == savc)) {
					Fld.append(savc);
					_site_ += 2;
					continue;
				}
				if (Bufp.charAt(_site_) == savc) {
					_site_++;
					break;
				}
				Fld.append(Bufp.charAt(_site_++));
			}
			fldflg = STRDATA;
			return 0;
		} else if (Bufp.charAt(_site_) == '=') {
			// A single '=' is assignment and "==" is equality.
			if ((++_site_ < bflen) && (Bufp.charAt(_site_) == '=')) {
				_site_++;
				fldflg = LOGEQ;
			} else
				fldflg = EVALU;
		} else if (Bufp.charAt(_site_) == '#') {
			// '#' is another not-equal operator, alongside "!=" and "<>".
			_site_++;
			fldflg = LOGNE;
		} else if (Bufp.charAt(_site_) == ',') {
			_site_++;
			fldflg = COMMA;
		} else if (Bufp.charAt(_site_) == '?') {
			_site_++;
			fldflg = QMARK;
		} else if (Bufp.charAt(_site_) == ':') {
			_site_++;
			fldflg = COLON;
		} else if (Bufp.charAt(_site_) == '$') {
			_site_++;
			fldflg = REPL;
		} else {
			ErrMsg.delete(0, ErrMsg.length());
			if ((bflen - _site_) > 10) 
				ErrMsg.append("在表达式中位于：["+ Bufp.substring(_site_, (_site_+7)) +"...]出现语法错！");
			else 
				ErrMsg.append("在表达式中位于：["+ Bufp.substring(_site_) +"]出现语法错！");
			return -1;
		}
		return 0;
	}

	/**
	 * Characters that end an identifier or a cast word; since '#', '$' and '@' are not all listed,
	 * '@' may appear inside names while '#' cannot.
	 */
	private boolean isdelim(char c) {
		String Delmi = "+-*/%^()'\"#><!=&|, ?:$";
		if ((Delmi.indexOf(c) != (-1)) || (c == '\r') || (c == '\t') || (c == '\n') || (c == 0))
			return true;
		else
			return false;
	}

	private boolean iswhite(char c) {
		if ((c == ' ') || (c == '\t') || (c == '\n'))
			return true;
		else
			return false;
	}

	private boolean isalpha(char c) {
		if ((c >= 'a') && (c <= 'z') || ((c >= 'A') && (c <= 'Z')))
			return true;
		else
			return false;
	}

	private boolean isdigit(char c) {
		if ((c >= '0') && (c <= '9'))
			return true;
		else
			return false;
	}

	/**
	 * Treats Result as true when it holds any character other than '0' and whitespace, so "",
	 * "000" and " 0 " are false while "abc" and "0.5" are true. Rewrites Result to "1" or "0" and
	 * types it as logical.
	 */
	private boolean logical() { 
		int iLen;

		RstType = LOGDATA;
		iLen = Result.length();
		for (int i = 0; i < iLen; i++) {
			char c = Result.charAt(i);
			if (c != '0' && !iswhite(c)) {
				Result.delete(0, Result.length());
				Result.append("1");
				return(true);
			}
		}
		Result.delete(0, Result.length());
		Result.append("0");
		return(false);
	}

}
