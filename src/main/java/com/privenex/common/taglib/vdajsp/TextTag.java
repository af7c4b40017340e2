package com.privenex.common.taglib.vdajsp;

/**
 * 单行文本标签
 * <p>
 * 标签原生实现： <code>&lt;html:text&gt;</code>.属性：<code>alt,altKey,bundle,bundle,
 * 		disabled,indexed,maxlength,name,onblur...,property,readonly,
 * 		size,tabindex,value</code>.
 * </p>
 * 标签属性说明:
 * <li><code>name</code>：标签的名称。</li><br>
 * <li><code>value</code>：标签的值。</li><br>
 */
public class TextTag extends BaseFieldTag {

	private static final long serialVersionUID = 6911023968045737296L;

	public TextTag() {
        super();
        type = "text";
    }

}
