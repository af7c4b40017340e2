/*
 * Turns hex strings into eight-byte blocks, XORs two blocks together and runs DES over the result
 * with the instance's key, returning the output as a hex string. Each of the four methods passes
 * its two inputs through Hex.String2Byte with width 16, pad byte 'F' and "rear", then des.Pack
 * into eight bytes before the XOR. method0 and method2 encrypt, while method1 and method3 decrypt.
 * method2 and method3 form a pair: method2 puts a length in front of the text, and method3 reads
 * that length back to cut the text out. callJNIPassoff routes a non-null password to method2 on a
 * fresh instance.
 */
package com.privenex.gjj;

public class DesBridgeJavaToAnsiC {
	DES_algo des;
	
    /**
     * Key passed to every Encrypt and Decrypt call in this class, so method1 and method3 decrypt
     * with the same key that method0 and method2 encrypt with.
     */
    byte[] desKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

	public DesBridgeJavaToAnsiC(){
		des=new DES_algo();
	}
	
	 /**
     * 加密密码，返回十六进制密文
     * @param pass
     */
    public String callJNIPassoff(String pass){
    	// A null password yields null instead of reaching method2, where plain.length() would
    	// throw.
    	if(pass==null)
    		return null;
    	// Works on a new instance rather than on this one, so each call gets its own DES_algo
    	// object.
    	DesBridgeJavaToAnsiC crypt=new DesBridgeJavaToAnsiC();
                return crypt.method2(pass);
            }

    public String method0(String data, String mask)
	{
		byte[] dataBytes=new byte[16];
		byte[] maskBytes=new byte[16];
		byte[] dataPacked=new byte[8];
		byte[] maskPacked=new byte[8];
		
		byte[] datas=new byte[8];
		byte[] result=new byte[8];
		
		String sResult="";
		
		dataBytes=Hex.String2Byte(data,16,(byte)'F',"rear");
		des.Pack(dataBytes,dataPacked, 16);
		
		maskBytes=Hex.String2Byte(mask,16,(byte)'F',"rear");
		des.Pack(maskBytes,maskPacked, 16);
		
		
		// The byte-wise XOR of the packed data and mask blocks forms the single eight-byte block
		// that DES encrypts.
		for(int i=0;i<8;i++)
			datas[i]=(byte)(dataPacked[i]^maskPacked[i]);
		
		des.Encrypt(datas, desKey, result);	
		sResult=Hex.toString(result);
		return sResult;		
	}
	
	public String method1(String data, String mask)
	{
		byte[] dataBytes=new byte[16];
		byte[] maskBytes=new byte[16];
		byte[] dataPacked=new byte[8];
		byte[] maskPacked=new byte[8];
		
		byte[] datas=new byte[8];
		byte[] result=new byte[8];
		
		String sResult="";
		
		
		dataBytes=Hex.String2Byte(data,16,(byte)'F',"rear");
		des.Pack(dataBytes,dataPacked, 16);
		
		maskBytes=Hex.String2Byte(mask,16,(byte)'F',"rear");
		des.Pack(maskBytes,maskPacked, 16);
		
		for(int i=0;i<8;i++)
			datas[i]=(byte)(dataPacked[i]^maskPacked[i]);
		
		// Same preparation as method0, but the XORed block is decrypted instead of encrypted.
		des.Decrypt(datas, desKey, result);	
		sResult=Hex.toString(result);

		return sResult;
	}
    
    // 明文前加两位长度后加密
    public String method2(String plain){

    	byte[] dataBytes=new byte[16];
		byte[] maskBytes=new byte[16];
		byte[] dataPacked=new byte[8];
		byte[] maskPacked=new byte[8];
		
		byte[] datas=new byte[8];
		byte[] result=new byte[8];
		
		String sResult="";
		String mask="0000000000000000";
		String prefixedPlain="";
		int plainLength=0;
		// Length prefix: "123456" has length 6, so prefixedPlain becomes "06123456". A length from
		// 10 to 99 is written as is, so 12 gives "12" followed by the text. Lengths of 100 or more
		// give three digits, but method3 reads back only two.
		plainLength=plain.length();
		if(plainLength<10){
			
			prefixedPlain="0"+Integer.toString(plainLength)+plain;
		}
		else{
			prefixedPlain=Integer.toString(plainLength)+plain;
		}
		
		// Here the fixed mask string goes through the data path and the prefixed text through the
		// mask path; XOR is symmetric, so swapping the two blocks does not change datas.
		dataBytes=Hex.String2Byte(mask,16,(byte)'F',"rear");
		des.Pack(dataBytes,dataPacked, 16);
		
		maskBytes=Hex.String2Byte(prefixedPlain,16,(byte)'F',"rear");
		des.Pack(maskBytes,maskPacked, 16);
		
		for(int i=0;i<8;i++)
			datas[i]=(byte)(dataPacked[i]^maskPacked[i]);
		
		des.Encrypt(datas, desKey, result);	
		sResult=Hex.toString(result);
    	
		return sResult;
		
    }
    
    // 解密后按前两位长度取出明文
    public String method3(String cipherText){

    	byte[] dataBytes=new byte[16];
		byte[] maskBytes=new byte[16];
		byte[] dataPacked=new byte[8];
		byte[] maskPacked=new byte[8];
		
		byte[] datas=new byte[8];
		byte[] result=new byte[8];
		
		String sResult="";
			String mask="0000000000000000";
		int plainLength=0;
		
		dataBytes=Hex.String2Byte(mask,16,(byte)'F',"rear");
		des.Pack(dataBytes,dataPacked, 16);
		
		maskBytes=Hex.String2Byte(cipherText,16,(byte)'F',"rear");
		des.Pack(maskBytes,maskPacked, 16);
		
		for(int i=0;i<8;i++)
			datas[i]=(byte)(dataPacked[i]^maskPacked[i]);
		
		des.Decrypt(datas, desKey, result);	
		sResult=Hex.toString(result);

		// The first two hex characters of the decrypted block give the text length. If sResult
		// starts with "06", the six characters after it are returned. A non-decimal prefix makes
		// parseInt throw NumberFormatException, and a length past the end of sResult makes
		// substring throw.
		plainLength=Integer.parseInt(sResult.substring(0,2));
		return sResult.substring(2,2+plainLength);
    }

	public static void main(String[] args) {
		// Encrypts a sample password and prints the hex ciphertext.
		DesBridgeJavaToAnsiC crypt=new DesBridgeJavaToAnsiC();
		String returnValue=crypt.callJNIPassoff("123456");
		System.out.println("返回:::"+returnValue);
	}

}
