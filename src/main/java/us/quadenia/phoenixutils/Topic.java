package us.quadenia.phoenixutils;

import us.quadenia.aci.util.dspro.soi.DSProDescription;
import us.quadenia.aci.util.dspro.soi.DSProMimeType;
import us.quadenia.util.Log4jLoggerWrapper;

/**
 * Phoenix message topics, each with a display name used for lookup and for mapping to DSPro types.
 */
public enum Topic {
	
	/**
	 * The CoT topic.
	 * 
	 */
	cot("CoT"),

	/**
	 * The track info topic.
	 * 
	 */
	trackInfoTopic("Track Info Topic"), 

	/**
	 * The data product topic
	 */
	dataProductTopic("Data Product Topic");
	
	private final String _display;
	private final static Log4jLoggerWrapper log = Log4jLoggerWrapper.getLogger(Topic.class, "generalLogFile");
	
	private Topic(String displayName){
		
		_display = displayName;
	}
	
	/**
	 * Gets the displayed name.
	 *
	 * @return the displayed name
	 */
	public String getDisplayedName(){
		return _display;
	}
	
	/**
	 * Gets the enum, giving the corresponding name of it.
	 * @param topic the topic name
	 * @return the correspondent enum
	 * @throws IllegalArgumentException when the name is not found.
	 */
	public static Topic getEnum(String topic) throws IllegalArgumentException {
		
		if(topic == null){
			throw new IllegalArgumentException(
					"The enum name can not be null");
		}
		
		// Constant names are checked before display names, so a name that matches both gives the
		// constant-name match.
		for(Topic t : Topic.values()){	// Searching directly by enum name (ignoring case)
			if(topic.equalsIgnoreCase(t.name())){
				return t;
			}
		}
		
		for(Topic t : Topic.values()){	//Searching by displayed name (ignoring case)
			if(topic.equalsIgnoreCase(t.getDisplayedName())){
				return t;
			}
		}
		
		throw new IllegalArgumentException(
				"No enum constant found");
	}
	
	/**
	 * Gets the dspro description.
	 *
	 * @return the DSProDescription stringValue correspondent to the dspro description
	 */
	public DSProDescription getDSProDescription(){
		
		switch (this) {
		
		case trackInfoTopic:
			return DSProDescription.trackInfo;
		case dataProductTopic:
			return DSProDescription.dataProduct;
		case cot:
			return DSProDescription.cot;
			
		// This is only reached if a constant is added without a case here; callers then get null.
		default:
			log.warn("Unknown schema type. Ignoring it");
			return null;
		}
	}
	
	/**
	 * Gets the dspro description string.
	 *
	 * @return the dspro description in a String instead of DSProDescription object.
	 */
	public String getStringDSProDescription(){
		
		final DSProDescription description = getDSProDescription();
		if(description == null){
			return "";
		}
			
		return description.value();
	}
	
	/**
	 * Gets the dspro mime type.
	 *
	 * @param milstd the type of the object (ground, air, sea, etc.)
	 * @return the DSProMimeType stringValue correspondent to the mime type.
	 */
	public DSProMimeType getDSProMimeType(final String milstd){
		
		switch (this) {
		
		case trackInfoTopic:
			
			// A milstd shorter than 3 characters can't be indexed, so it falls back to the generic
			// track info type.
			if(milstd == null || milstd.length() < 3){
				return DSProMimeType.phoenixTrackInfo;
			}
			
			// Only the third character (index 2) picks the domain. Example: "SFGP..." gives "g",
			// which maps to ground.
			final String trackInfoType = milstd.substring(2, 3).toLowerCase();
			switch(trackInfoType){
			
				case "a" : return DSProMimeType.phoenixTrackInfoAir;
				case "g" : return DSProMimeType.phoenixTrackInfoGround;
				case "s" : return DSProMimeType.phoenixTrackInfoSea;
				default : 
					log.warn("Unrecognized/unsupported milstd");
					return DSProMimeType.phoenixTrackInfo;
			}
			
		case dataProductTopic:
			return DSProMimeType.dataProduct;
		case cot:
			return  DSProMimeType.cot;
			
		default:
			log.warn("Unknown schema type. Ignoring it");
			return null;
		}
	}
	
	/**
	 * Gets the string value to the dspro mime type, when the schema type is track info, assumes that it is phoenixTrackInfo.
	 * If you have the milstd please use the {@link #getDSProMimeType}.
	 *
	 * @return the dspro mime type string
	 */
	public String getStringDSProMimeType(){
		
		// Passing null always gives the generic phoenixTrackInfo for track info.
		final DSProMimeType mimeType = getDSProMimeType(null);
		if(mimeType == null){
			return "";
		}
		return mimeType.value();
	}
	
	/**
	 * Gets the string value to the dspro mime type, that will consider the milstd, if the schema type is track info
	 * and the milstd is not null. If the milstd is present, it will return either phoenixTrackInfoAir, phoenixTrackInfoGround or
	 * phoenixTrackInfoSea. If the milstd is not present it will just return phoenixTrackInfo.
	 *
	 *
	 * @param milstd the type of the object (ground, air, sea, etc.)
	 * @return the dspro mime type string
	 */
	public String getStringDSProMimeType(final String milstd){
		
		final DSProMimeType mimeType = getDSProMimeType(milstd);
		if(mimeType == null){
			return "";
		}
		return mimeType.value();
	}
	
	/**
	 * Gets the enum that represent the given DSProMimeType.
	 *
	 * @param type the type of DSProMimeType to be checked. 
	 * @return the topic enum correspondent to the given DSProMimeType. Null if none.
	 */
	public static Topic getTopicFromDSProMimeType(final DSProMimeType type){
		
		if(type == null){
			return null;
		}
		
		switch(type){
			
		// All four track info mime types map back to the one track info topic, so this reverse
		// mapping cannot tell the domains apart.
		case phoenixTrackInfo : 
		case phoenixTrackInfoAir:
		case phoenixTrackInfoGround:
		case phoenixTrackInfoSea:
			return trackInfoTopic;
			
		case dataProduct:
			return dataProductTopic;
			
		case cot:
			return cot;
			
		default:
			log.warn("Unknown mime type. Ignoring it");
			return null;
		}
	}

}
