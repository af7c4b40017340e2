/*
 * Works out which flow element comes after the current one and returns the next step ids as a
 * String array. getNextStepID switches on an integer element type. Most types take the single id
 * FlowService finds for the element. Types 3, 4, 5 and 6 instead evaluate boolean expressions from
 * the element's XML children against the MainContext datapool through ParseExpression.logicExp:
 * type 3 picks one of two branches, type 4 takes the first true branch, type 5 takes every true
 * branch, and type 6 moves on only when all its conditions hold. A null result means no next step
 * was chosen.
 */
package com.privenex.engine.execute;

import com.privenex.common.exp.SSException;
import com.privenex.engine.cache.FlowService;
import com.privenex.engine.exception.CombineRunTimeException;
import com.privenex.engine.exception.ParseExpException;
import com.privenex.engine.main.MainContext;
import com.privenex.expression.ParseExpression;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class WFNextStepID {
    private static Logger logger = Logger.getLogger(WFNextStepID.class);

    public WFNextStepID() {}

    /**
     * Types not listed in the switch leave nextStepId null. Cases 1, 2, 10 to 16 and 25 fall
     * through to one shared branch, so a type added there gets the single default successor from
     * FlowService.
     */
    public String[] getNextStepID(int type, Element currElement,
                                  MainContext maincontext) {
        String[] nextStepId = (String[]) null;
        switch (type) {
        case 1:

        case 2:

        case 10:

        case 11:

        case 12:

        case 13:

        case 14:

        case 15:
            
        case 16:

        case 25:

            nextStepId = new String[1];
            nextStepId[0] = new String();
            nextStepId[0] = String.valueOf(FlowService.getNextStepId(currElement));
            break;

        case 3:

            nextStepId = getTONextStepID(currElement, maincontext);
            break;

        case 4:

            nextStepId = getMMNextStepID(currElement, maincontext, true);
            break;

        case 5:

            nextStepId = getMMNextStepID(currElement, maincontext, false);
            break;

        case 6:

            nextStepId = getCombineNextStepID(currElement, maincontext);
            break;
        }
        return nextStepId;
    }

    /**
     * Evaluates the value attribute of the exp child after dropping one leading "=", so a value of
     * "=X" is evaluated as "X". A true result gives the successnode text and a false one gives the
     * failnode text. A parse failure becomes a ParseExpException that carries the expression text.
     */
    private String[] getTONextStepID(Element currElement,
                                     MainContext maincontext) {
        logger.info("[+]开始处理二选一元素逻辑");
        String[] toNextID = (String[]) null;
        String exp = currElement.getChild("exp").getAttributeValue("value");
        if (exp.startsWith("=")) {
            exp = exp.substring(1);
        }
        boolean flag = true;
        try {
            flag = ParseExpression.logicExp(maincontext.getDatapool(), exp);
        } catch (SSException ss) {
            throw new ParseExpException("parseexp", ss, new Object[] { exp });
        }
        toNextID = new String[1];
        toNextID[0] = new String();
        if (flag)
            toNextID[0] = currElement.getChild("exp").getChildText("successnode");
        else
            toNextID[0] = currElement.getChild("exp").getChildText("failnode");
        logger.info("[-]WFNextStepID 二选一决定流程流转到编号为" + toNextID[0] + "的元素");
        return toNextID;
    }

    /**
     * Each comb child's text must evaluate true before the flow moves on. The loop returns null at
     * the first false expression and leaves later ones unevaluated; only when all pass does it
     * return FlowService's single next id. No comb children at all is an error, not a pass. Unlike
     * the two-way case, the text is evaluated as it stands, with no leading "=" removed.
     */
    private String[] getCombineNextStepID(Element currElement,
                                          MainContext maincontext) {
        String[] nextStepId = (String[]) null;
        List exps = currElement.getChildren("comb");
        if (exps.size() == 0)
            throw new CombineRunTimeException("解析合并表达式错误，此合并节点没有任何表达式。");
        Element expe = null;
        String exp = null;
        boolean flag = false;
        for (int i = 0; i < exps.size(); i++) {
            expe = (Element) exps.get(i);
            exp = expe.getText();
            try {
                flag = ParseExpression.logicExp(maincontext.getDatapool(), exp);
            } catch (SSException e) {
                throw new CombineRunTimeException("合并节点解析表达式错误" + e);
            }
            if (!flag) {
                logger.info("合并节点解析表达式" + exp + "返回false。");
                System.out.println(exp);
                return null;
            } else {
                logger.info("合并节点解析表达式" + exp + "返回true。");
                System.out.println(exp);
            }
        }
        nextStepId = new String[1];
        nextStepId[0] = new String();
        nextStepId[0] = String.valueOf(FlowService.getNextStepId(currElement));
        return nextStepId;
    }

    /**
     * With isMO true, the exp children are tried in document order and the text of the first whose
     * value evaluates true is the only result; if none is true, null comes back. With isMO false,
     * the texts of all true children are gathered in order. Results true, false, true on three
     * children give a two-element array, and none true gives an empty array.
     */
    private String[] getMMNextStepID(Element currElement,
                                     MainContext maincontext, boolean isMO) {
        String[] toNextID = (String[]) null;
        List mmList = currElement.getChildren("exp");
        String exp = "";
        if (isMO) {
            logger.info("[+]开始处理多选一元素逻辑");
            for (int i = 0; i < mmList.size(); i++) {
                Element mo = (Element) mmList.get(i);
                exp = mo.getAttributeValue("value");
                boolean flag = true;
                try {
                    flag = ParseExpression.logicExp(maincontext.getDatapool(),
                                                               exp);
                } catch (SSException ss) {
                    throw new ParseExpException("parseexp", ss, new Object[] { exp });
                }
                if (flag) {
                    toNextID = new String[1];
                    toNextID[0] = new String();
                    toNextID[0] = mo.getText();
                    break;
                }
            }
            logger.info("[+]处理多选一元素逻辑结束。");
        } else {
            logger.info("[+]开始处理并发元素逻辑");
            Vector vector = new Vector();
            for (int i = 0; i < mmList.size(); i++) {
                Element mo = (Element) mmList.get(i);
                exp = mo.getAttributeValue("value");
                boolean flag = true;
                try {
                    flag = ParseExpression.logicExp(maincontext.getDatapool(),
                                                               exp);
                } catch (SSException ss) {
                    throw new ParseExpException("parseexp", ss, new Object[] { exp });
                }
                if (flag)
                    vector.add(mo.getText());
            }
            if (vector == null)
                throw new ParseExpException("nosuchexp", new Object[] { currElement.getAttributeValue("name") });
            toNextID = new String[vector.size()];
            vector.copyInto(toNextID);
            logger.info("[+]处理多选一元素逻辑结束。");
        }
        return toNextID;
    }

}
