/*
 * Holds a result made of a status block, a metadata block and an int result_type, each a plain
 * mutable bean. Status carries a numeric code, a message and a version string; metadata carries a
 * timestamp string and a list of stream entries. No field is checked or derived, and unset ones
 * keep Java defaults, so an absent status or metadata reads as null.
 */
package com.solvirix.tds.entitys;

import java.util.List;

public class SharkeResult {
	private StatusEntity status;
	private MetadataEntity metadata;
	private int result_type;

	public void setStatus(StatusEntity status) {
		this.status = status;
	}

	public void setMetadata(MetadataEntity metadata) {
		this.metadata = metadata;
	}

	public void setResult_type(int result_type) {
		this.result_type = result_type;
	}

	public StatusEntity getStatus() {
		return status;
	}

	public MetadataEntity getMetadata() {
		return metadata;
	}

	public int getResult_type() {
		return result_type;
	}

	public static class StatusEntity {
		/**
		 * Primitive int: a code never set reads as 0, the same as an explicit 0.
		 */
		private int code;
		private String msg;
		private String version;

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getMsg() {
			return msg;
		}

		public int getCode() {
			return code;
		}

		public String getVersion() {
			return version;
		}
	}

	public static class MetadataEntity {
		/**
		 * Declared ahead of the enclosing class's own fields; position has no effect, and being
		 * static it is built without a MetadataEntity instance.
		 */
		public static class StreamsEntity {
			private String stream_id;
			private String title;
			private String acrid;
			private String title_en;
			private String channel_id;//这里用String呀

			public void setStream_id(String stream_id) {
				this.stream_id = stream_id;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setAcrid(String acrid) {
				this.acrid = acrid;
			}

			public void setTitle_en(String title_en) {
				this.title_en = title_en;
			}

			public void setChannel_id(String channel_id) {
				this.channel_id = channel_id;
			}

			public String getStream_id() {
				return stream_id;
			}

			public String getTitle() {
				return title;
			}

			public String getAcrid() {
				return acrid;
			}

			public String getTitle_en() {
				return title_en;
			}

			public String getChannel_id() {
				return channel_id;
			}
		}

		/**
		 * Kept as a string; nothing here parses it, so any format check falls to the caller.
		 */
		private String timestamp_utc;
		private List<StreamsEntity> streams;

		public void setTimestamp_utc(String timestamp_utc) {
			this.timestamp_utc = timestamp_utc;
		}

		public void setStreams(List<StreamsEntity> streams) {
			this.streams = streams;
		}

		public String getTimestamp_utc() {
			return timestamp_utc;
		}

		public List<StreamsEntity> getStreams() {
			return streams;
		}
	}
}
